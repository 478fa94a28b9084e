/*
 * Collects a player name after a game ends so it can go into the high score table. The form
 * listens to its own two commands. Both commands reset the same canvas state fields and switch the
 * display back to the canvas, but only OK records the score through game.rankings.addEntry.
 * needsSave makes sure one form adds its entry at most once, even if OK is pressed again.
 */
package telrafen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameInputForm extends Form implements CommandListener {
    Display display = null;
    TelraFenCanvas game = null;
    Command cancelCommand = null;
    Command okCommand = null;
    TextField nameField = null;
    int score = 0;
    int level = 0;
    /**
     * Set to true in the constructor and cleared after the first OK.
     */
    boolean needsSave;

	public NameInputForm(Display display,
        TelraFenCanvas canvas, int score, int level) {

        super(" 结局 ");

        this.display = display;
        this.score = score;
        this.level = level;
        needsSave = true;

        // game is the canvas of the application
        game = canvas;

        // Create the displayable items:
        cancelCommand = new Command("取消", Command.BACK , 1);
        okCommand = new Command("确定", Command.OK , 1);

        // Name field: empty initial value, at most 2 characters, any input
        nameField = new TextField(
                "小姐，请留下芳名！",
                "",
                2,
                TextField.ANY
        );

        //Add all the displayable items to this form to define its appearance:
        this.addCommand(cancelCommand);
        this.addCommand(okCommand);
        this.setCommandListener(this);
        this.append(nameField);
    }

    public void show() {
        display.setCurrent(this);
    }

    public void commandAction(Command c, Displayable s) {
        if( c == cancelCommand ){
            // Cancel leaves the score unrecorded. Setting nameFormDone to true stops dsmm.startApp
            // from showing this form again when the app resumes.
            game.clearKeyFlags();
            game.screenState = 8;
            game.helpPage = 5;
            game.battleFlag = 0;
            game.awaitFlag = 0;
            game.nameFormDone = true;
            game.dayFailed = 0;
            display.setCurrent(game);
        }

        if( c == okCommand ){
            String userName = nameField.getString();
            // An empty or whitespace-only name gets a default. A name longer than two characters
            // after trimming is cut to its first two characters, taken from the untrimmed string.
            if( userName.trim().length()==0) {
                userName = "可可";
            } else if(userName.trim().length()>2) {
                userName = userName.substring(0,2);
            }
            if( needsSave ) {
                game.rankings.addEntry(score, level, userName);
                needsSave = false;
            }
            // These are the same state values the cancel branch sets, so both commands lead to the
            // same screen.
            game.battleFlag =0;
            game.awaitFlag =0 ;
            game.screenState = 8;
            game.helpPage = 5;
            game.nameFormDone = true;
            game.dayFailed = 0;
            display.setCurrent(game);
        }
    }
}
