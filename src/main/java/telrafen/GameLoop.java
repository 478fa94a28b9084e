/*
 * Runs the whole game as numbered screens kept in state.screenState. It reads and writes fields of
 * the TelraFenCanvas passed in and repaints it after every pass that is not suspended. run() makes
 * one pass at a time: while transitionMode is non-zero it calls update(), which fades out,
 * prepares the screen named in pendingAction and fades in; otherwise it runs the branch for the
 * current screen, which reads key flags set outside this class and clears them as it uses them. A
 * day goes from the game screen 1 to the shop 13, then through the wait screen 88 to the title
 * menu 3, and back to screen 1 when continue is chosen; a seventh day or a failed day goes to the
 * week result 5 instead. Some screens hold this thread in their own waiting loops, and this loop
 * requests no repaint while they wait.
 */
package telrafen;

/**
 * A thread that drives the whole game. Each pass checks dsmm.running, and unless state.suspended is
 * set it sleeps 50 ms and runs either the screen transition or the current screen's logic. It then
 * calls repaint() and serviceRepaints() on the canvas, so the paint finishes before the next pass
 * changes state again. A screen change is requested by setting pendingAction and then
 * transitionMode to 3. The target screen is only copied into screenState halfway through the fade.
 */
public class GameLoop extends Thread {
    /**
     * Every method here reads and writes this canvas's fields directly. run() calls repaint() and
     * serviceRepaints() on it after each pass that is not suspended, so whatever a pass leaves in
     * those fields is what that paint shows.
     */
    TelraFenCanvas state = null;
    /**
     * Used to call quit() once dsmm.running is false, and to hand its display to the name form at
     * a game end with a high score.
     */
    dsmm midlet = null;
    /**
     * Set only at a game end whose health beats a ranking score. Each such game end replaces it
     * with a new form, and the reference stays after that form is done.
     */
    NameInputForm nameForm;
    /**
     * On each successful hit test dispose() is called before pickUpFood. play() is called for each
     * carried card that reaches home, in both halves of the swing.
     */
    SoundManager sound;
    /**
     * Only stores the three references. Nothing runs until start() is called on this Thread, which
     * then calls run() on the new thread.
     */
    public GameLoop(TelraFenCanvas canvas, dsmm midlet, SoundManager soundManager) {
        state = canvas;
        this.midlet = midlet;
        sound = soundManager;
    }
    /**
     * An interruption ends the nap early; the exception is printed and the caller carries on as if
     * the full time had passed, so loops that count naps as time can finish sooner. run() naps 50
     * ms per pass, and the third splash, screen 88 and waitSeconds poll in 100 ms naps.
     */
    public void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Waits the given seconds (or until a key is pressed); a non-positive value waits for a key only
    public void waitSeconds(int seconds) {
        // Integer math makes this ten steps per second, so 3 seconds gives 30 naps of 100 ms. The
        // flag is checked after each nap, so a press ends the wait up to about 100 ms after it
        // happens.
        int stepCount = (seconds * 1000) / 100;
        // Cleared before waiting, so a key pressed before the call cannot end the wait at once.
        state.anyKeyFlag = 0;
        if (seconds > 0) {
            for (int i = 0; i < stepCount; i++) {
                pause(100);
                if (state.anyKeyFlag != 0) break;
            }
        } else {
            // This branch has no nap. It reads anyKeyFlag over and over until something outside
            // this method sets it to a non-zero value.
            while (state.anyKeyFlag == 0) {
                // spin
            }
        }
        // The key that ended the wait, and any other flag raised meanwhile, is dropped so the
        // caller's screen logic does not act on it.
        state.clearKeyFlags();
    }
    /**
     * Sets state.hideSuppressed. A game end on the week result screen calls this.
     */
    public void suppressHide() {
        state.hideSuppressed = true;
    }
    /**
     * Runs one tick of the screen transition and always clears key flags, so nothing pressed
     * during a transition reaches the next screen. Mode 3 grows transitionSize by 4 per tick
     * until it exceeds 33. Mode 2 prepares the screen named in pendingAction, stores it in
     * screenState and sets pendingAction to -1. Mode 1 shrinks the radius by 4 per tick until it
     * drops below 0, and then clears transitionMode.
     */
    public void update() {
        // Worked timing: a fade out that starts from -4, the value a finished fade in leaves,
        // steps through 0, 4 and so on up to 36. It changes mode on the tenth tick, the first time
        // the size exceeds 33. Starting from 0 it takes nine ticks.
        if (state.transitionMode == 3) {
            // fade out
            state.transitionSize += 4;
            // Only one mode runs per call, so the new screen is prepared on the following tick
            // with the size held at its peak. The fade in starts on the tick after that.
            if (state.transitionSize > 33) state.transitionMode -= 1;
        } else if (state.transitionMode == 2) {
            // prepare the pending screen
            if (state.pendingAction == 99) {
                // Only the running flag changes here. screenState, pendingAction and
                // transitionMode stay as they are, and the next pass of run() sees running false
                // and calls midlet.quit().
                dsmm.running = false;
            } else {
                // The two ifs are nested and every else-if below belongs to the inner one. A
                // pendingAction of 0 therefore skips all preparation but is still stored as
                // screenState at the end. Screen 0's branch in run() then lays out the story text
                // itself.
                if (state.pendingAction != 0) if (state.pendingAction == 3) {
                    // Entry 1 on the title menu is preselected only once after a game has been
                    // entered (gameInProgress 1) with leftPlay set. leftPlay is used up here.
                    if (state.gameInProgress == 1 && state.leftPlay == 1) {
                        // leftPlay is used up once it has moved the cursor, so the next arrival at
                        // the title starts on entry 0 unless leftPlay has been set again in
                        // between.
                        state.leftPlay = 0;
                        state.titleEntry = 1;
                    } else {
                        // Every other arrival at the title puts the cursor back on the first
                        // entry, whatever was chosen last. This includes every arrival while no
                        // game is in progress.
                        state.titleEntry = 0;
                    }
                } else if (state.pendingAction == 5) {
                    // dayFailed 1 marks a failed day and always gives endingToxic, whatever
                    // health is. Otherwise a result flag is set only on weekDay 7. With any
                    // other weekDay, none is set.
                    if (state.dayFailed == 1) {
                        state.endingToxic = 1;
                    } else if ((state.dayFailed != 1) && (state.weekDay == 7)) {
                        // Each range includes both of its ends. A health of exactly -500, -250,
                        // 0, 250 or 500 therefore sets two flags, for example 0 sets endingSleepy
                        // and endingConfident. -300 sets only endingPimples.
                        if (state.health <= -500) state.endingToxic = 1;
                        if ((state.health <= -250) && (state.health >= -500)) state.endingPimples = 1;
                        if ((state.health >= -250) && (state.health <= 0)) state.endingSleepy = 1;
                        if ((state.health >= 0) && (state.health <= 250)) state.endingConfident = 1;
                        if ((state.health <= 500) && (state.health >= 250)) state.endingPlump = 1;
                        // Away from the shared end points each health value sets exactly one flag.
                        // For example, -600 sets only endingToxic, 100 only endingConfident and
                        // 600 only endingHealthy.
                        if (state.health >= 500) state.endingHealthy = 1;
                    }
                } else if (state.pendingAction == 10) {
                    // Six tile positions, 0 to 150 across in steps of 30 and 0 to 185 down in
                    // steps of 37; the help screen preparation fills in the same values.
                    for (int t = 0; t < 6; t++) state.tileXs[t] = t * 30;
                    for (int t = 0; t < 6; t++) state.tileYs[t] = t * 37;
                    // The options screen edits working copies. characterSelection and soundSetting are
                    // loaded from character and soundChoice, and optionSelection 1 puts the focus on the
                    // soundSetting row.
                    state.characterSelection = state.character;
                    state.soundSetting = state.soundChoice;
                    state.optionSelection = 1;
                } else if (state.pendingAction == 8) {
                    // Title entry 3 and a game end set drawBackdrop before asking for this screen,
                    // but title entry 4 does not. Setting it here covers that path as well.
                    state.drawBackdrop = 1;
                    for (int t = 0; t < 6; t++) state.tileXs[t] = t * 30;
                    for (int t = 0; t < 6; t++) state.tileYs[t] = t * 37;
                    // Only helpPage 1 and 2 open a text box here. Any other value, such as the 5
                    // set when a game ends, keeps whatever text is already laid out.
                    switch (state.helpPage) {
                        case 1:
                            // Every help page is opened with 126, 120, the same pair the shop
                            // passes to layoutPageText for its info pages. Only screen 0 lays out
                            // storyText with 130, 120.
                            state.showTextBox(state.storyText, 126, 120);
                            break;
                        case 2:
                            state.showTextBox(state.promoText, 126, 120);
                            break;
                    }
                } else if ((state.pendingAction == 11) || (state.pendingAction == 12)) {} else if (state.pendingAction == 13) {
                    // shop between days
                    state.showFewFoodLeft = 0;
                    // When inGamePause is set the text buffers are kept.
                    if (!state.inGamePause) state.clearTextBuffers();
                    // The shop opens on the info page. While showFoodInfo is 1, run() lays out the
                    // text for foodInfoIndex and skips the item cursor, which starts answering
                    // only after up or fire closes the page.
                    state.showFoodInfo = 1;
                    // The surplus of warmth over the day's target is paid into money.
                    // Example: warmth 130 with warmthTarget 100 adds 30.
                    state.warmthSurplus = state.warmth - state.warmthTarget;
                    // Both requests for this screen in this class follow a day that ended with
                    // warmth at or above warmthTarget, so the amount paid in is zero or more.
                    // Continuing from the title with leftShop set jumps to the shop without this
                    // preparation, so nothing is paid in.
                    state.money += state.warmthSurplus;
                    // All five prices are rolled again on every visit, including the price of the
                    // item left out, so a price seen on one visit says nothing about the next.
                    for (int index = 0; index < 5; index++) state.itemPrices[index] = 1 + state.randomInt(30);
                    // The cursor starts on the first item, the pair 23,140 that run()'s first-item
                    // block tests for. The five item slots share y 140, and the leave slot sits at
                    // 143,190.
                    state.cursorX = 23;
                    state.cursorY = 140;
                    // leftOutItem picks which four of the five items are offered. 1 leaves out item
                    // 4, 2 leaves out item 2, 3 leaves out item 1, 4 leaves out item 0, and any
                    // other value leaves out item 3.
                    state.leftOutItem = state.randomInt(5);
                    // Every item is made unavailable first, so only the four listed in
                    // offeredItems become buyable below.
                    for (int index = 0; index < 5; index++) {
                        state.forSale[index] = 0;
                        state.usedItems[index] = 0;
                    }
                    if (state.leftOutItem == 1) {
                        state.offeredItems[0] = 0;
                        state.offeredItems[1] = 1;
                        state.offeredItems[2] = 2;
                        state.offeredItems[3] = 3;
                    } else if (state.leftOutItem == 2) {
                        state.offeredItems[0] = 0;
                        state.offeredItems[1] = 1;
                        state.offeredItems[2] = 3;
                        state.offeredItems[3] = 4;
                    } else if (state.leftOutItem == 3) {
                        state.offeredItems[0] = 0;
                        state.offeredItems[1] = 2;
                        state.offeredItems[2] = 3;
                        state.offeredItems[3] = 4;
                    } else if (state.leftOutItem == 4) {
                        state.offeredItems[0] = 1;
                        state.offeredItems[1] = 2;
                        state.offeredItems[2] = 3;
                        state.offeredItems[3] = 4;
                    } else {
                        state.offeredItems[0] = 0;
                        state.offeredItems[1] = 1;
                        state.offeredItems[2] = 2;
                        state.offeredItems[3] = 4;
                    }
                    // Turns the four offeredItems entries into forSale flags. On the shop
                    // screen a value of 1 means the item can be bought, and buying sets it back to
                    // 0.
                    for (int index = 0; index < 4; index++) {
                        // Example: leftOutItem 2 gives offeredItems 0, 1, 3 and 4, so forSale ends
                        // as 1, 1, 0, 1, 1. On the shop screen soldOut3 is then set for the third
                        // item.
                        if (state.offeredItems[index] == 0) state.forSale[0] = 1;
                        if (state.offeredItems[index] == 1) state.forSale[1] = 1;
                        if (state.offeredItems[index] == 2) state.forSale[2] = 1;
                        if (state.offeredItems[index] == 3) state.forSale[3] = 1;
                        if (state.offeredItems[index] == 4) state.forSale[4] = 1;
                    }
                } else if (state.pendingAction == 1) {
                    // enter the game screen
                    state.foodRemaining = 9;
                    // gameInProgress 1 enables "continue" on the title menu. A game end or a failed day
                    // sets it back to 0.
                    state.gameInProgress = 1;
                    // The result flags are cleared on every entry to the game, so the week result
                    // screen only counts flags set by its latest preparation.
                    state.endingPlump = 0;
                    state.endingHealthy = 0;
                    state.endingConfident = 0;
                    state.endingPimples = 0;
                    state.endingToxic = 0;
                    state.endingSleepy = 0;
                    // The soldOut flags are reset only here; the shop screen sets them while items
                    // are unavailable.
                    state.soldOut1 = 0;
                    state.soldOut2 = 0;
                    state.soldOut3 = 0;
                    state.soldOut4 = 0;
                    state.soldOut5 = 0;
                    // flyerVariant is rerolled with randomInt(2) on every entry.
                    state.flyerVariant = state.randomInt(2);
                    // The indicators start hidden with their counter at 0, and they come back only
                    // after the next catch sets justAte.
                    state.healthShowFlag = 0;
                    state.labelTicks = 0;
                    state.warmthShowFlag = 0;
                    // While dayShowFlag is 1, a fire press is used up without starting a throw and
                    // the swing does not move. The game screen clears the flag on the third pass
                    // it counts with playEnabled set.
                    state.dayShowFlag = 1;
                    // Starting happyFaceTicks and sadFaceTicks at 5 makes the first game pass clear them,
                    // together with happyFace and sadFace.
                    state.happyFaceTicks = 5;
                    state.sadFaceTicks = 5;
                    state.shopRevealed = 1;
                    // levelIndex 0 means a fresh game, so the score and day counters restart. A
                    // resumed game keeps them.
                    if (state.levelIndex == 0) {
                        state.health = 0;
                        state.day = 1;
                        state.weekDay = 1;
                    }
                    // tableLayout selects one of three card layouts, 0 to 2, and wraps to 0 when
                    // it goes past 2.
                    if (state.tableLayout > 2) state.tableLayout = 0;
                    // Cards are dealt only when a new set is due (dealPending 1). Otherwise
                    // the previous cards and their positions stay.
                    if (state.dealPending == 1) {
                        // Cleared before dealing, so the game screen's own deal, which tests the
                        // same flag on every pass, does not deal a second set on the first pass.
                        state.dealPending = 0;
                        state.foodRemaining = 9;
                        // dealPattern 0 deals four cards from the first group (slots 0-3), three
                        // from the second (4-6) and two from the third (7-8). dealPattern 1 deals
                        // five, two and two. Any other value deals nothing.
                        if (state.dealPattern == 0) {
                            // Level A
                            for (int t = 0; t < 4; t++) {
                                // levelIndex ranges choose the sets: 0-2 A/B/C, 3-6 D/E/F, 7-9
                                // G/H/I, 10-13 J/K/L, 14-16 M/N/O, 17-20 P/Q/R, 21-23 S/T/U, 24-27
                                // V/W/X. Above 27 no card is assigned. The bound passed to
                                // randomInt is set per list and is repeated in all four copies of
                                // this deal (two here, two in the game screen). A change to a list
                                // must be made in every copy.
                                if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                    state.cardType[t] = state.levelFoodSetA[state.randomInt(6)];
                                // Each range has its own if rather than an else-if. The ranges do
                                // not overlap, so exactly one of them assigns a card for
                                // levelIndex 0 to 27. Example: levelIndex 5 matches only the D
                                // range and indexes levelFoodSetD with randomInt(4).
                                if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                    state.cardType[t] = state.levelFoodSetD[state.randomInt(4)];
                                if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                    state.cardType[t] = state.levelFoodSetG[state.randomInt(5)];
                                if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                    state.cardType[t] = state.levelFoodSetJ[state.randomInt(4)];
                                if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                    state.cardType[t] = state.levelFoodSetM[state.randomInt(6)];
                                // Example: levelIndex 20 falls in the P, Q, R range, so the three
                                // groups index levelFoodSetP, levelFoodSetQ and levelFoodSetR with
                                // randomInt(7), randomInt(6) and randomInt(5).
                                if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                    state.cardType[t] = state.levelFoodSetP[state.randomInt(7)];
                                if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                    state.cardType[t] = state.levelFoodSetS[state.randomInt(8)];
                                // Example: levelIndex 27, the last level that is dealt, uses
                                // levelFoodSetV, levelFoodSetW and levelFoodSetX with bounds 8, 9
                                // and 6.
                                if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                    state.cardType[t] = state.levelFoodSetV[state.randomInt(8)];
                            }
                            // Level B
                            for (int t = 4; t < 7; t++) {
                                // Example for the second group: levelIndex 12 falls in the J, K, L
                                // range, so slots 4 to 6 index levelFoodSetK with randomInt(5).
                                if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                    state.cardType[t] = state.levelFoodSetB[state.randomInt(4)];
                                if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                    state.cardType[t] = state.levelFoodSetE[state.randomInt(3)];
                                if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                    state.cardType[t] = state.levelFoodSetH[state.randomInt(7)];
                                if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                    state.cardType[t] = state.levelFoodSetK[state.randomInt(5)];
                                if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                    state.cardType[t] = state.levelFoodSetN[state.randomInt(8)];
                                if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                    state.cardType[t] = state.levelFoodSetQ[state.randomInt(6)];
                                if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                    state.cardType[t] = state.levelFoodSetT[state.randomInt(9)];
                                if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                    state.cardType[t] = state.levelFoodSetW[state.randomInt(9)];
                            }
                            // Level C
                            for (int t = 7; t < 9; t++) {
                                // Example for the third group: levelIndex 15 falls in the M, N, O
                                // range, so slots 7 and 8 index levelFoodSetO with randomInt(4).
                                if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                    state.cardType[t] = state.levelFoodSetC[state.randomInt(3)];
                                if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                    state.cardType[t] = state.levelFoodSetF[state.randomInt(5)];
                                if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                    state.cardType[t] = state.levelFoodSetI[state.randomInt(6)];
                                if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                    state.cardType[t] = state.levelFoodSetL[state.randomInt(5)];
                                if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                    state.cardType[t] = state.levelFoodSetO[state.randomInt(4)];
                                if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                    state.cardType[t] = state.levelFoodSetR[state.randomInt(5)];
                                if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                    state.cardType[t] = state.levelFoodSetU[state.randomInt(6)];
                                if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                    state.cardType[t] = state.levelFoodSetX[state.randomInt(6)];
                            }
                        } else if (state.dealPattern == 1) {
                            // Level A
                            for (int t = 0; t < 5; t++) {
                                // Same ranges and bounds as the dealPattern 0 deal. Only the slot
                                // counts differ, with slot 4 taking a card from the first group.
                                if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                    state.cardType[t] = state.levelFoodSetA[state.randomInt(6)];
                                if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                    state.cardType[t] = state.levelFoodSetD[state.randomInt(4)];
                                if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                    state.cardType[t] = state.levelFoodSetG[state.randomInt(5)];
                                if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                    state.cardType[t] = state.levelFoodSetJ[state.randomInt(4)];
                                if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                    state.cardType[t] = state.levelFoodSetM[state.randomInt(6)];
                                if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                    state.cardType[t] = state.levelFoodSetP[state.randomInt(7)];
                                if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                    state.cardType[t] = state.levelFoodSetS[state.randomInt(8)];
                                if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                    state.cardType[t] = state.levelFoodSetV[state.randomInt(8)];
                            }
                            // Level B
                            for (int t = 5; t < 7; t++) {
                                if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                    state.cardType[t] = state.levelFoodSetB[state.randomInt(4)];
                                if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                    state.cardType[t] = state.levelFoodSetE[state.randomInt(3)];
                                if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                    state.cardType[t] = state.levelFoodSetH[state.randomInt(7)];
                                if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                    state.cardType[t] = state.levelFoodSetK[state.randomInt(5)];
                                if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                    state.cardType[t] = state.levelFoodSetN[state.randomInt(8)];
                                if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                    state.cardType[t] = state.levelFoodSetQ[state.randomInt(6)];
                                if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                    state.cardType[t] = state.levelFoodSetT[state.randomInt(9)];
                                if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                    state.cardType[t] = state.levelFoodSetW[state.randomInt(9)];
                            }
                            // Level C
                            for (int t = 7; t < 9; t++) {
                                if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                    state.cardType[t] = state.levelFoodSetC[state.randomInt(3)];
                                if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                    state.cardType[t] = state.levelFoodSetF[state.randomInt(5)];
                                if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                    state.cardType[t] = state.levelFoodSetI[state.randomInt(6)];
                                if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                    state.cardType[t] = state.levelFoodSetL[state.randomInt(5)];
                                if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                    state.cardType[t] = state.levelFoodSetO[state.randomInt(4)];
                                if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                    state.cardType[t] = state.levelFoodSetR[state.randomInt(5)];
                                if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                    state.cardType[t] = state.levelFoodSetU[state.randomInt(6)];
                                if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                    state.cardType[t] = state.levelFoodSetX[state.randomInt(6)];
                            }
                        }
                        // Layout 0 takes x from layout0X and y from layout0Y, layout 1 from layout1X and
                        // layout1Y, and layout 2 from layout2X and layout2Y. Every card goes back to
                        // state 0, which means it is on the table and not carried.
                        if (state.tableLayout == 0) for (int t = 0; t < 9; t++) {
                            state.cardXPos[t] = state.layout0X[t];
                            state.cardYPos[t] = state.layout0Y[t];
                            state.cardState[t] = 0;
                        }
                        // tableLayout is wrapped to 0 above when it is past 2, so one of these
                        // three loops runs. A negative value would match none of them and leave
                        // the previous positions and card states in place.
                        if (state.tableLayout == 1) for (int t = 0; t < 9; t++) {
                            state.cardXPos[t] = state.layout1X[t];
                            state.cardYPos[t] = state.layout1Y[t];
                            state.cardState[t] = 0;
                        }
                        if (state.tableLayout == 2) for (int t = 0; t < 9; t++) {
                            state.cardXPos[t] = state.layout2X[t];
                            state.cardYPos[t] = state.layout2Y[t];
                            state.cardState[t] = 0;
                        }
                    }
                    // The moving-card anchor is the position of the last type 24 or 25 card. When
                    // there is no such card, driftAnchorX and driftAnchorY keep their old values.
                    for (int t = 0; t < 9; t++)
                    if ((state.cardType[t] == 24) || (state.cardType[t] == 25)) {
                        state.driftAnchorX = state.cardXPos[t];
                        state.driftAnchorY = state.cardYPos[t];
                    }
                    // A levelIndex above 27 clears dayFailed.
                    if (state.levelIndex > 27) state.dayFailed = 0;
                    // The day's target comes from warmthTargets in groups 0-3, 4-7, 8-10, 11-14,
                    // 15-17, 18-21, 22-24 and 25-27. These groups differ from the card set groups,
                    // so levelIndex 3 deals from D/E/F but still uses warmthTargets[0]. Above 27
                    // warmthTarget is left unchanged.
                    if (state.characterSelection == 0) {
                        // characterSelection, not character, picks between these two tables. In
                        // this class it is copied from character when the options screen is
                        // prepared or cancelled, and the options toggles change it together with
                        // character.
                        if ((state.levelIndex == 0) || ((state.levelIndex > 0) && (state.levelIndex < 3)) || (state.levelIndex == 3))
                            state.warmthTarget = state.warmthTargets[0];
                        if ((state.levelIndex == 4) || ((state.levelIndex > 4) && (state.levelIndex < 7)) || (state.levelIndex == 7))
                            state.warmthTarget = state.warmthTargets[1];
                        if ((state.levelIndex == 8) || ((state.levelIndex > 8) && (state.levelIndex < 10)) || (state.levelIndex == 10))
                            state.warmthTarget = state.warmthTargets[2];
                        if ((state.levelIndex == 11) || ((state.levelIndex > 11) && (state.levelIndex < 14)) || (state.levelIndex == 14))
                            state.warmthTarget = state.warmthTargets[3];
                        if ((state.levelIndex == 15) || ((state.levelIndex > 15) && (state.levelIndex < 17)) || (state.levelIndex == 17))
                            state.warmthTarget = state.warmthTargets[4];
                        if ((state.levelIndex == 18) || ((state.levelIndex > 18) && (state.levelIndex < 21)) || (state.levelIndex == 21))
                            state.warmthTarget = state.warmthTargets[5];
                        if ((state.levelIndex == 22) || ((state.levelIndex > 22) && (state.levelIndex < 24)) || (state.levelIndex == 24))
                            state.warmthTarget = state.warmthTargets[6];
                        if ((state.levelIndex == 25) || ((state.levelIndex > 25) && (state.levelIndex < 27)) || (state.levelIndex == 27))
                            state.warmthTarget = state.warmthTargets[7];
                    } else {
                        // With characterSelection on, the target is 20 higher. Example: a warmthTargets entry
                        // of 100 gives 120.
                        if ((state.levelIndex == 0) || ((state.levelIndex > 0) && (state.levelIndex < 3)) || (state.levelIndex == 3))
                            state.warmthTarget = state.warmthTargets[0] + 20;
                        // Example: levelIndex 9 with characterSelection on gets warmthTargets[2] +
                        // 20, since 9 lies in the 8 to 10 target group.
                        if ((state.levelIndex == 4) || ((state.levelIndex > 4) && (state.levelIndex < 7)) || (state.levelIndex == 7))
                            state.warmthTarget = state.warmthTargets[1] + 20;
                        if ((state.levelIndex == 8) || ((state.levelIndex > 8) && (state.levelIndex < 10)) || (state.levelIndex == 10))
                            state.warmthTarget = state.warmthTargets[2] + 20;
                        if ((state.levelIndex == 11) || ((state.levelIndex > 11) && (state.levelIndex < 14)) || (state.levelIndex == 14))
                            state.warmthTarget = state.warmthTargets[3] + 20;
                        if ((state.levelIndex == 15) || ((state.levelIndex > 15) && (state.levelIndex < 17)) || (state.levelIndex == 17))
                            state.warmthTarget = state.warmthTargets[4] + 20;
                        if ((state.levelIndex == 18) || ((state.levelIndex > 18) && (state.levelIndex < 21)) || (state.levelIndex == 21))
                            state.warmthTarget = state.warmthTargets[5] + 20;
                        if ((state.levelIndex == 22) || ((state.levelIndex > 22) && (state.levelIndex < 24)) || (state.levelIndex == 24))
                            state.warmthTarget = state.warmthTargets[6] + 20;
                        if ((state.levelIndex == 25) || ((state.levelIndex > 25) && (state.levelIndex < 27)) || (state.levelIndex == 27))
                            state.warmthTarget = state.warmthTargets[7] + 20;
                    }
                    // A fresh game marks all five items for sale here. On a resumed game, forSale
                    // keeps what the last shop visit and any type 13 catch left in it.
                    if (state.levelIndex == 0) for (int index = 0; index < 5; index++) {
                        state.forSale[index] = 1;
                    }
                } else if (state.pendingAction == 2) {
                    // Screen 2's branch in run() is empty, so after this reset that screen only
                    // repaints until something else changes screenState.
                    state.resetGameState();
                } else if (state.pendingAction == 88) {
                    // anyKeyFlag is cleared so that only a key pressed after the fade can end the
                    // wait on screen 88. Outside inGamePause the progress is reset to no game in
                    // progress.
                    state.anyKeyFlag = 0;
                    if (!state.inGamePause) {
                        state.clearTextBuffers();
                        // With leftShop and leftPlay both cleared, the title's continue entry
                        // takes the normal game-entry path, and no entry is preselected on the
                        // next arrival there.
                        state.leftShop = 0;
                        state.leftPlay = 0;
                        // With levelIndex 0 stored here, the next preparation of screen 1 takes
                        // the fresh-game path and resets health, day and weekDay, even when
                        // continue is picked from the title, unless levelIndex changes in between.
                        state.levelIndex = 0;
                        state.day = 0;
                    }
                }
                // screenState changes only here during a fade, and run() calls update() instead of
                // any screen branch while transitionMode is non-zero. The new screen's branch
                // therefore first runs after the fade in has finished.
                state.screenState = state.pendingAction;
                state.pendingAction = -1;
                // On the next tick mode 1 starts shrinking from the peak, which is 36 when the
                // fade out started from -4 or 0.
                state.transitionMode -= 1;
                // Keys pressed while the screen was being prepared are dropped; update() clears
                // the flags once more before it returns.
                state.clearKeyFlags();
            }
        } else if (state.transitionMode == 1) {
            // fade in
            if (state.transitionSize < 0) {
                state.transitionSize = 0;
                state.transitionMode -= 1;
            }
            // This subtraction also runs on the tick that resets the radius to 0. A finished fade
            // in therefore leaves transitionSize at -4, and the next fade out starts from -4.
            // Example: a fade in from 36 takes 11 ticks.
            state.transitionSize -= 4;
        }
        state.clearKeyFlags();
    }
    /**
     * The loop only ends through dsmm.running. While state.suspended is set, no game logic and no
     * repaint runs; only the running check repeats.
     */
    public void run() {
        // The loop has no exit condition of its own. Returning after midlet.quit() is the only way
        // out, apart from an exception thrown by the screen logic.
        while (true) {
            // dsmm.running is read once at the top of each pass, so setting it false during a pass
            // takes effect on the next one. Screen 99 and the pendingAction 99 preparation both
            // rely on this.
            if (!dsmm.running) {
                midlet.quit();
                return;
            }
            if (!state.suspended) {
                // demoBlink wraps long before it could overflow an int. At one pass per 50 ms or
                // more, 99999999 ticks take at least 58 days.
                state.demoBlink++;
                if (state.demoBlink > 99999999) state.demoBlink = 0;
                // The nap comes before the logic and the paint, so a pass lasts at least 50 ms
                // plus their time. Every pass count used below is therefore a lower bound in time.
                pause(50);
                // While a fade runs, no screen branch runs and update() clears the key flags on
                // each tick, so keys pressed during a fade are lost.
                if (state.transitionMode != 0) {
                    update();
                } else {
                    // The next pass sees running false and calls midlet.quit().
                    if (state.screenState == 99) {
                        dsmm.running = false;
                    } else if (state.screenState == -3) { // splash screens
                        // The first splash stays for 41 passes, about 2 s, and the second for 23
                        // more. splashTicks is reset only when the first one ends.
                        state.splashTicks++;
                        if (state.splashTicks > 40) {
                            // The second splash is entered directly, without a fade and without
                            // clearing splashTicks.
                            state.screenState = -2;
                            state.splashTicks = 0;
                            state.clearKeyFlags();
                        }
                    } else if (state.screenState == -2) {
                        state.splashTicks++;
                        if (state.splashTicks > 22) {
                            state.screenState = -1;
                            state.clearKeyFlags();
                        }
                    } else if (state.screenState == -1) {
                        // The third splash holds this thread for up to 36 naps of 100 ms, about
                        // 3.6 s, and this loop requests no repaint until it is over. A soft key
                        // seen through softKeyPressed cuts it short.
                        for (int t = 0; t < 36; t++) {
                            pause(100);
                            if (state.softKeyPressed == 1) {
                                // The flag is cleared on the way out so the title screen does not
                                // see the press that ended the splash.
                                state.softKeyPressed = 0;
                                break;
                            }
                        }
                        // After this wait the title is requested on every path, so the screen -1
                        // branch runs once per start before the fade replaces screenState.
                        state.pendingAction = 3;
                        state.transitionMode = 3;
                    } else if (state.screenState == 0) {
                        // Screen 0 redoes this on every pass: the buffers are cleared, storyText
                        // is laid out again and paging goes back to the first page, so this branch
                        // never keeps a scrolled position.
                        state.clearTextBuffers();
                        state.setPageText(state.storyText);
                        state.layoutPageText(130, 120);
                        state.pageIndex = 0;
                        state.textOffset = 0;
                    } else if (state.screenState == 3) { // title menu
                        // Left and up move toward entry 0, right and down move toward entry 5, and
                        // the wraps below keep titleEntry within 0 to 5.
                        if ((state.leftMoveFlag == 1) || (state.upMoveFlag == 1)) {
                            state.leftMoveFlag = 0;
                            state.upMoveFlag = 0;
                            // With gameInProgress 0 there is no game to continue, so moving up from 2 goes
                            // 1 → 0.
                            if (state.gameInProgress == 0) {
                                state.titleEntry--;
                                if (state.titleEntry == 1) state.titleEntry = 0; // "continue" is skipped without a saved game
                            } else {
                                // With a game in progress no entry is skipped, so up from 2 lands
                                // on continue at 1.
                                state.titleEntry--;
                            }
                            // Example: up from 0 gives -1, which wraps to the exit entry 5,
                            // whether or not a game is in progress.
                            if (state.titleEntry < 0) state.titleEntry = 5;
                        } else if ((state.rightMoveFlag == 1) || (state.downMoveFlag == 1)) {
                            state.rightMoveFlag = 0;
                            state.downMoveFlag = 0;
                            if (state.gameInProgress == 0) {
                                state.titleEntry++;
                                // With gameInProgress 0, down from 0 skips 1 and lands on 2.
                                if (state.titleEntry == 1) state.titleEntry = 2;
                            } else {
                                state.titleEntry++;
                            }
                            // Example: down from 5 gives 6, which wraps to 0. Entry 1 was skipped
                            // before this wrap, so a wrap never lands on 2.
                            if (state.titleEntry > 5) state.titleEntry = 0;
                        } else {
                            // Fire is tested only on passes with no move flag. When a move and
                            // fire arrive on one pass, the cursor moves and fire is acted on later
                            // only if its flag is still set.
                            if (state.firePressed == 1) {
                                state.firePressed = 0;
                                if (state.titleEntry == 0) {
                                    // resetGameState runs first, and every assignment after it
                                    // overrides whatever it left. A new game therefore starts with
                                    // levelIndex 0, day 1, weekDay 1, no fork charges, no bought
                                    // effects and dealPattern 0.
                                    state.playEnabled = true;
                                    state.resetGameState();
                                    // These values are all set on this pass, before update()
                                    // prepares screen 1 on a later tick. That preparation sees
                                    // levelIndex 0 and takes the fresh-game path that resets
                                    // health.
                                    state.pendingAction = 1;
                                    state.transitionMode = 3;
                                    state.weekDay = 1;
                                    state.levelIndex = 0;
                                    state.day = 1;
                                    // All three fork charges start at 0, so a new game has no card
                                    // drops until a fork is bought in the shop.
                                    state.forkCharge1 = 0;
                                    state.forkCharge2 = 0;
                                    state.forkCharge3 = 0;
                                    state.doublePositive = 0;
                                    state.reduceNegative = 0;
                                    state.fastPull = 0;
                                    state.dealPattern = 0;
                                } else if (state.titleEntry == 1) {
                                    // leftShop 1 jumps straight to the shop screen without a fade
                                    // and without the shop preparation. Prices and offered items
                                    // keep whatever values they had.
                                    if (state.leftShop == 1) {
                                        // leftShop is used up here, so the next continue goes
                                        // through the normal game-entry path.
                                        state.leftShop = 0;
                                        state.screenState = 13;
                                        state.playEnabled = true;
                                    } else if (state.gameInProgress != 0) {
                                        // This takes the full game-entry preparation after the
                                        // fade. Whether cards are dealt there depends on
                                        // dealPending, so a resumed day can keep its table as it
                                        // was.
                                        state.pendingAction = 1;
                                        state.transitionMode = 3;
                                        state.playEnabled = true;
                                    }
                                } else if (state.titleEntry == 2) {
                                    // Entry 2 opens the options screen, entries 3 and 4 open the
                                    // help pages (helpPage 1 or 2), and entry 5 asks for exit.
                                    state.pendingAction = 10;
                                    state.transitionMode = 3;
                                } else if (state.titleEntry == 3) {
                                    // Entry 3 sets drawBackdrop before the fade; entry 4 leaves
                                    // that to the screen 8 preparation.
                                    state.drawBackdrop = 1;
                                    state.pendingAction = 8;
                                    state.transitionMode = 3;
                                    // helpPage is set after the request but on this same pass,
                                    // before update() reaches the preparation on a later tick, so
                                    // the preparation opens the chosen page.
                                    state.helpPage = 1;
                                } else if (state.titleEntry == 4) {
                                    state.pendingAction = 8;
                                    state.transitionMode = 3;
                                    state.helpPage = 2;
                                } else if (state.titleEntry == 5) {
                                    // Exit skips the fade: the next pass turns running off, and
                                    // the pass after that calls quit().
                                    state.screenState = 99;
                                }
                                // Any fire press is cleared here, whichever entry it chose,
                                // including entry 1 when it did nothing.
                                state.clearKeyFlags();
                            } else {
                                // While inGamePause is set, both soft key flags set together
                                // return to the game without fire.
                                if (state.inGamePause)
                                    if ((state.softKeyFlag == 1) && (state.softKeyPressed == 1)) {
                                        // Returning from the pause asks for a full game entry, and
                                        // the screen 1 preparation does not look at inGamePause. A
                                        // levelIndex other than 0 keeps health and day as they
                                        // are.
                                        state.pendingAction = 1;
                                        state.transitionMode = 3;
                                        // inGamePause is cleared before the fade, so the swing,
                                        // drift and timer on screen 1 resume as soon as the fade
                                        // in is over.
                                        state.inGamePause = false;
                                        state.playEnabled = true;
                                        state.clearKeyFlags();
                                    }
                            }
                        }
                    } else if (state.screenState == 8) { // help pages
                        // drawBackdrop is set again on every pass of the help screen.
                        state.drawBackdrop = 1;
                        // Up and down scroll the current page and are tested first, so on a pass
                        // with a scroll key the back and page keys are not looked at.
                        if (state.upMoveFlag == 1) {
                            state.upMoveFlag = 0;
                            state.scrollPageUp();
                        } else if (state.downMoveFlag == 1) {
                            state.downMoveFlag = 0;
                            state.scrollPageDown();
                        } else {
                            // back
                            if ((state.softKeyPressed == 1) || (state.softKeyFlag == 1)) {
                                // Either soft key flag returns to the title with a fade. Both are
                                // cleared and every other flag is dropped at once.
                                state.softKeyFlag = 0;
                                state.softKeyPressed = 0;
                                state.clearKeyFlags();
                                state.pendingAction = 3;
                                state.transitionMode = 3;
                            } else if ((state.rightMoveFlag == 1) && (state.helpPage == 1)) {
                                state.rightMoveFlag = 0;
                                // Right goes from story 1 to food guide 3, tutorial 4, page 5 and
                                // back to story 1, and left walks the same ring the other way.
                                // Page 2, the promo text, has no page key, so only scrolling and
                                // back work there.
                                state.helpPage = 3;
                                state.showTextBox(state.foodGuideText, 126, 120);
                            } else if ((state.leftMoveFlag == 1) && (state.helpPage == 1)) {
                                state.leftMoveFlag = 0;
                                // Moving onto page 5 calls no showTextBox, so the text buffers
                                // keep the page the player came from: storyText when coming left
                                // from 1, tutorialText when coming right from 4.
                                state.helpPage = 5;
                            } else if ((state.rightMoveFlag == 1) && (state.helpPage == 3)) {
                                state.rightMoveFlag = 0;
                                state.helpPage = 4;
                                state.showTextBox(state.tutorialText, 126, 120);
                            } else if ((state.rightMoveFlag == 1) && (state.helpPage == 4)) {
                                state.rightMoveFlag = 0;
                                state.helpPage = 5;
                            } else if ((state.leftMoveFlag == 1) && (state.helpPage == 5)) {
                                state.leftMoveFlag = 0;
                                state.helpPage = 4;
                                state.showTextBox(state.tutorialText, 126, 120);
                            } else if ((state.rightMoveFlag == 1) && (state.helpPage == 5)) {
                                state.rightMoveFlag = 0;
                                state.helpPage = 1;
                                state.showTextBox(state.storyText, 126, 120);
                            } else if ((state.leftMoveFlag == 1) && (state.helpPage == 4)) {
                                state.leftMoveFlag = 0;
                                state.helpPage = 3;
                                state.showTextBox(state.foodGuideText, 126, 120);
                            } else if ((state.leftMoveFlag == 1) && (state.helpPage == 3)) {
                                state.leftMoveFlag = 0;
                                state.helpPage = 1;
                                state.showTextBox(state.storyText, 126, 120);
                            }
                        }
                    } else if (state.screenState == 10) { // options
                        // cancel: restore the saved choices
                        if ((state.softKeyPressed == 1) || (state.softKeyFlag == 1)) {
                            state.softKeyFlag = 0;
                            state.softKeyPressed = 0;
                            // Cancel copies the saved choices back into both the live and the
                            // working fields, so every toggle made on this visit is undone.
                            state.character = state.savedCharacter;
                            state.soundChoice = state.savedSound;
                            state.characterSelection = state.character;
                            state.soundSetting = state.soundChoice;
                            // Only the sound-on case is restored on cancel. With a saved choice of
                            // 1, SoundManager.soundOn keeps its value, and the toggles on this
                            // screen do not change it either.
                            if (state.soundChoice == 0) SoundManager.soundOn = true;
                            state.pendingAction = 3;
                            // Cancel and confirm both return to the title. If both flags are set
                            // on one pass, the confirm below then saves the values that cancel has
                            // just restored.
                            state.transitionMode = 3;
                        }
                        // confirm: store the choices
                        if (state.firePressed == 1) {
                            // These saved copies are what a later cancel restores, and a game end
                            // sets them back to 0.
                            state.savedCharacter = state.character;
                            state.savedSound = state.soundChoice;
                            state.pendingAction = 3;
                            state.transitionMode = 3;
                            // soundSetting and soundChoice are toggled together, so at this point they
                            // agree.
                            if (state.soundSetting == 0) {
                                // muteFlag and SoundManager.soundOn change only on confirm, so a
                                // toggle followed by cancel leaves the sound as it was.
                                state.muteFlag = 0;
                                SoundManager.soundOn = true;
                            } else {
                                state.muteFlag = 1;
                                SoundManager.soundOn = false;
                            }
                            state.firePressed = 0;
                        }
                        // optionSelection 1 focuses the sound row (soundSetting) and optionSelection 0 the
                        // characterSelection row. Left and right both toggle, and the else-if chain allows
                        // one toggle per pass.
                        if (state.optionSelection == 1) {
                            if (state.softKeyPressed == 1) {
                                state.softKeyPressed = 0;
                            } else if ((state.soundSetting == 0) && (state.rightMoveFlag == 1)) {
                                state.soundSetting = 1;
                                state.soundChoice = 1;
                                state.rightMoveFlag = 0;
                            } else if ((state.soundSetting == 1) && (state.rightMoveFlag == 1)) {
                                state.soundSetting = 0;
                                state.soundChoice = 0;
                                state.rightMoveFlag = 0;
                            } else if ((state.soundSetting == 0) && (state.leftMoveFlag == 1)) {
                                state.soundSetting = 1;
                                state.soundChoice = 1;
                                state.leftMoveFlag = 0;
                            } else if ((state.soundSetting == 1) && (state.leftMoveFlag == 1)) {
                                state.soundSetting = 0;
                                state.soundChoice = 0;
                                state.leftMoveFlag = 0;
                            }
                        } else {
                            // Each of these four blocks clears the move flag it used, so the later
                            // block that tests the opposite characterSelection value does not flip it
                            // straight back in the same pass. Without those clears one press would
                            // toggle twice and change nothing.
                            if ((state.characterSelection == 0) && (state.rightMoveFlag == 1)) {
                                state.characterSelection = 1;
                                state.character = 1;
                                state.rightMoveFlag = 0;
                            }
                            if ((state.characterSelection == 0) && (state.leftMoveFlag == 1)) {
                                state.characterSelection = 1;
                                state.character = 1;
                                state.leftMoveFlag = 0;
                            }
                            if ((state.characterSelection == 1)&& (state.rightMoveFlag == 1)) {
                                state.characterSelection = 0;
                                state.character = 0;
                                state.rightMoveFlag = 0;
                            }
                            if ((state.characterSelection == 1)&&  (state.leftMoveFlag == 1)) {
                                state.characterSelection = 0;
                                state.character = 0;
                                state.leftMoveFlag = 0;
                            }
                        }

                        // Down moves the focus to the characterSelection row and up moves it back. The two
                        // use different flags, so one press cannot bounce between rows.
                        if ((state.optionSelection == 1) && (state.downMoveFlag == 1)) {
                            state.optionSelection = 0;
                            state.downMoveFlag = 0;
                        }
                        if ((state.optionSelection == 0) && (state.upMoveFlag == 1)) {
                            state.optionSelection = 1;
                            state.upMoveFlag = 0;
                        }
                        // Every flag not used above is dropped at the end of the pass, so a key
                        // this screen does not handle has no later effect here.
                        state.clearKeyFlags();
                    } else if (state.screenState == 12) {
                    } else if (state.screenState == 13) { // shop
                        // A soldOut flag is set while its item is unavailable and is not cleared on
                        // this screen. Entering the game screen clears them.
                        if (state.forSale[0] == 0) state.soldOut1 = 1;
                        if (state.forSale[1] == 0) state.soldOut2 = 1;
                        if (state.forSale[2] == 0) state.soldOut3 = 1;
                        if (state.forSale[3] == 0) state.soldOut4 = 1;
                        if (state.forSale[4] == 0) state.soldOut5 = 1;
                        // While showFoodInfo is 1 none of the cursor blocks run, so moves, buys
                        // and leaving all wait until the info page is closed.
                        if (state.showFoodInfo == 0) {
                            // first item
                            if ((state.cursorX == 23) && (state.cursorY == 140)) {
                                // The tip shows only while failedBuys is 0. A failed buy raises
                                // failedBuys, so moneyHintText stays until the cursor moves.
                                if ((state.forSale[0] == 1) && (state.failedBuys == 0))
                                    state.showTextAt(state.tipForkText, 158, 120);
                                // Fire on a slot whose item is not for sale does nothing here. Its
                                // flag is dropped by clearKeyFlags at the end of the shop pass.
                                if ((state.forSale[0] == 1) && (state.firePressed == 1)) {
                                    // The flag is cleared before the money test, so one press
                                    // makes at most one attempt, whether it buys or fails.
                                    state.firePressed = 0;
                                    // Taken together the two tests mean money < price, so an
                                    // exact amount still buys. Example: a price of 10 with 10
                                    // money buys and leaves 0, while 9 money shows moneyHintText
                                    // instead.
                                    if ((state.money <= state.itemPrices[0]) && (state.money != state.itemPrices[0])) {
                                        state.showMoneyHint = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        // failedBuys counts failed buys and goes back to 0 on the
                                        // 11th, which lets the tip show again.
                                        state.failedBuys += 1;
                                        if (state.failedBuys > 10) state.failedBuys = 0;
                                    } else {
                                        // Clearing forSale first marks the slot sold and blocks a
                                        // second buy on a later pass. The shop preparation sets it
                                        // again on the next visit.
                                        state.forSale[0] = 0;
                                        // The checks run from the highest charge down, so each
                                        // purchase adds one level. Starting from none: forkCharge1,
                                        // then forkCharge2, then forkCharge3. Reversing the order
                                        // would set several flags from one buy. The charges are
                                        // spent in the same order, forkCharge1 first, when up is
                                        // pressed during a pull-back.
                                        if (state.forkCharge2 == 1) state.forkCharge3 = 1;
                                        if (state.forkCharge1 == 1) state.forkCharge2 = 1;
                                        if (state.forkCharge1 == 0) state.forkCharge1 = 1;
                                        // Example: money 25 and a fork price of 10 leave 15, and
                                        // the charge level goes up by one.
                                        state.money -= state.itemPrices[0];
                                    }
                                }
                                // Right and left wrap through the slots first → second → third →
                                // fourth → fifth → leave → first. Each move clears its flags
                                // before the next slot's block runs later in this same pass, so
                                // one press moves one slot. That block can still show its tip in
                                // the same pass because failedBuys is 0.
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    // Each move puts the cursor on the exact pair that the next
                                    // slot's block tests for. Any other pair would leave the
                                    // cursor on no slot, where only down and the soft keys act.
                                    state.cursorX = 52;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 143;
                                    state.cursorY = 190;
                                }
                            }

                            // second item
                            if ((state.cursorX == 52) && (state.cursorY == 140)) {
                                // The same tip rule holds in every slot: the text shows only while
                                // the item is for sale and no buy has failed since the cursor last
                                // moved.
                                if ((state.forSale[1] == 1) && (state.failedBuys == 0))
                                    state.showTextAt(state.tipWaterText, 158, 120);
                                if ((state.forSale[1] == 1) && (state.firePressed == 1)) {
                                    state.firePressed = 0;
                                    if ((state.money <= state.itemPrices[1]) && (state.money != state.itemPrices[1])) {
                                        state.showMoneyHint = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        // failedBuys is raised and wrapped the same way in all
                                        // five slots. Any move resets it, so it only counts
                                        // failures on the slot where the cursor is.
                                        state.failedBuys = state.failedBuys + 1;
                                        if (state.failedBuys > 10) state.failedBuys = 0;
                                    } else {
                                        state.forSale[1] = 0;
                                        // Water speeds the next day's pull-back (fastPull 1),
                                        // and the flyer gives the next deal fewer junk foods
                                        // (dealPattern 1).
                                        state.fastPull = 1;
                                        // fastPull bought here lasts until the next day end clears
                                        // it. Through the coming day, each completed return sets
                                        // pullSpeed to 13 and each drop sets it to 16, instead of
                                        // 8 and 12.
                                        state.money -= state.itemPrices[1];
                                    }
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    state.cursorX = 83;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 23;
                                    state.cursorY = 140;
                                }
                            }

                            // third item
                            if ((state.cursorX == 83) && (state.cursorY == 140)) {
                                if ((state.forSale[2] == 1) && (state.failedBuys == 0))
                                    state.showTextAt(state.tipFlyerText, 158, 120);
                                if ((state.forSale[2] == 1) && (state.firePressed == 1)) {
                                    state.firePressed = 0;
                                    if ((state.money <= state.itemPrices[2]) && (state.money != state.itemPrices[2])) {
                                        state.showMoneyHint = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        state.failedBuys += 1;
                                        if (state.failedBuys > 10) state.failedBuys = 0;
                                    } else {
                                        state.forSale[2] = 0;
                                        // dealPattern 1 lasts until the next day end or week move
                                        // sets it back to 0. Every deal of the coming day, the
                                        // entry deal and any redeal alike, uses the five, two and
                                        // two split.
                                        state.dealPattern = 1;
                                        state.money -= state.itemPrices[2];
                                    }
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    state.cursorX = 111;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 52;
                                    state.cursorY = 140;
                                }
                            }

                            // fourth item
                            if ((state.cursorX == 111) && (state.cursorY == 140)) {
                                if ((state.forSale[3] == 1) && (state.failedBuys == 0))
                                    state.showTextAt(state.tipTeaText, 158, 120);
                                if ((state.forSale[3] == 1) && (state.firePressed == 1)) {
                                    state.firePressed = 0;
                                    if ((state.money <= state.itemPrices[3]) && (state.money != state.itemPrices[3])) {
                                        state.showMoneyHint = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        state.failedBuys += 1;
                                        if (state.failedBuys > 10) state.failedBuys = 0;
                                    } else {
                                        state.forSale[3] = 0;
                                        // reduceNegative, like the other bought effects, is
                                        // cleared at each day end and on each week move, so one
                                        // purchase covers one day.
                                        state.reduceNegative = 1;
                                        state.money -= state.itemPrices[3];
                                    }
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    state.cursorX = 145;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 83;
                                    state.cursorY = 140;
                                }
                            }

                            // fifth item
                            if ((state.cursorX == 145) && (state.cursorY == 140)) {
                                if ((state.forSale[4] == 1) && (state.failedBuys == 0))
                                    state.showTextAt(state.tipWineText, 158, 120);
                                if ((state.forSale[4] == 1) && (state.firePressed == 1)) {
                                    state.firePressed = 0;
                                    if ((state.money <= state.itemPrices[4])
                                            && (state.money != state.itemPrices[4])) {
                                        state.showMoneyHint = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        state.failedBuys += 1;
                                        if (state.failedBuys > 10) state.failedBuys = 0;
                                    } else {
                                        state.forSale[4] = 0;
                                        // A type 13 catch with a roll of 3 also sets
                                        // doublePositive, and the same day-end resets clear it
                                        // either way.
                                        state.doublePositive = 1;
                                        state.money -= state.itemPrices[4];
                                    }
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    state.cursorX = 143;
                                    state.cursorY = 190;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 111;
                                    state.cursorY = 140;
                                }
                            }

                            // leave the shop
                            if ((state.cursorX == 143) && (state.cursorY == 190)) {
                                // Both fireFlag and firePressed leave from this slot, through the
                                // screen 88 wait.
                                if ((state.fireFlag == 1)
                                        || (state.firePressed == 1)) {
                                    // Both fire flags are cleared first so the press is not seen
                                    // again. The wait screen 88 then needs a fresh key before it
                                    // returns to the title.
                                    state.firePressed = 0;
                                    state.fireFlag = 0;
                                    state.pendingAction = 88;
                                    state.transitionMode = 3;
                                    state.playEnabled = true;
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    // Right from the leave slot wraps to the first item, and left
                                    // goes to the fifth.
                                    state.cursorX = 23;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.failedBuys = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 145;
                                    state.cursorY = 140;
                                }
                            }

                            // Down opens the info page for foodInfoIndex from any slot.
                            if ((state.downHeld == 1) || (state.downMoveFlag == 1)) {
                                state.failedBuys = 0;
                                // Moving to the info page also resets failedBuys, so the tip for
                                // the current slot shows again once the page is closed.
                                state.downHeld = 0;
                                state.downMoveFlag = 0;
                                state.showFoodInfo = 1;
                            }
                            // Either soft key leaves the shop from any slot, through the same
                            // screen 88 wait as the leave slot. This test only runs while the info
                            // page is closed.
                            if ((state.softKeyFlag == 1) || (state.softKeyPressed == 1)) {
                                state.failedBuys = 0;
                                state.pendingAction = 88;
                                state.transitionMode = 3;
                                state.playEnabled = true;
                                state.softKeyFlag = 0;
                                state.softKeyPressed = 0;
                            }
                        }

                        if (state.showFoodInfo == 1) {
                            // The info page is rebuilt on every pass it is shown. The buffers are
                            // cleared, the text is laid out again, and page index and offset go
                            // back to 0 below, so this screen always shows the page from its
                            // start.
                            state.clearTextBuffers();
                            // foodInfoIndex runs from 1 to 19. Above 19 it wraps to 1. With 0 or less,
                            // no page is set and the buffers stay empty.
                            if (state.foodInfoIndex > 19) state.foodInfoIndex = 1;
                            // Each index from 1 to 19 has its own text, and the separate ifs test
                            // different values, so at most one page is laid out per pass.
                            if (state.foodInfoIndex == 1) {
                                state.setPageText(state.eggInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 2) {
                                state.setPageText(state.carrotInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 3) {
                                state.setPageText(state.appleInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 4) {
                                state.setPageText(state.tomatoInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 5) {
                                state.setPageText(state.milkInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 6) {
                                state.setPageText(state.beefInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 7) {
                                state.setPageText(state.fishInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 8) {
                                state.setPageText(state.mushroomInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 9) {
                                state.setPageText(state.soyInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 10) {
                                state.setPageText(state.fatInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 11) {
                                state.setPageText(state.honeyInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 12) {
                                state.setPageText(state.colaInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 13) {
                                state.setPageText(state.iceCreamInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 14) {
                                state.setPageText(state.burgerInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 15) {
                                state.setPageText(state.instantNoodleInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 16) {
                                state.setPageText(state.friedChickenInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 17) {
                                state.setPageText(state.chipsInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 18) {
                                state.setPageText(state.kebabInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.foodInfoIndex == 19) {
                                state.setPageText(state.pickledInfo);
                                state.layoutPageText(126, 120);
                            }
                            state.pageIndex = 0;
                            state.textOffset = 0;
                        }
                        // Up or fire closes the info page. From the next pass the cursor blocks
                        // run again, with the cursor where it was before the page opened.
                        if ((state.showFoodInfo == 1)
                                && ((state.upHeld == 1) || (state.upMoveFlag == 1) || (state.fireFlag == 1) || (state.firePressed == 1))) {
                            state.upHeld = 0;
                            state.upMoveFlag = 0;
                            state.fireFlag = 0;
                            state.firePressed = 0;
                            state.showFoodInfo = 0;
                        }
                        state.clearKeyFlags();
                    } else if (state.screenState == 11) {
                        // Screen 11 holds this thread in a loop with no nap and no repaint until
                        // either soft key flag is 1. The condition reads both flags afresh each
                        // time round.
                        while ((state.softKeyFlag != 1) && (state.softKeyPressed != 1)) {
                        }
                        state.softKeyPressed = 0;
                        state.clearKeyFlags();
                        state.pendingAction = 3;
                        state.transitionMode = 3;
                    } else if (state.screenState == 2) {
                    } else if (state.screenState == 5) { // week result
                        // resultTicks counts passes while any result flag is up.
                        if ((state.endingToxic == 1) || (state.endingPimples == 1) || (state.endingSleepy == 1) || (state.endingConfident == 1) || (state.endingPlump == 1) || (state.endingHealthy == 1)) {
                            // resultTicks grows only while one of the six result flags is set, so
                            // a result screen with no flag waits for fire.
                            state.resultTicks += 1;
                        }
                        // Example: at 50 ms or more per pass, 100001 counted passes take at least
                        // 5000 s, more than 83 minutes, before the screen moves on by itself.
                        if ((state.resultTicks > 100000) || (state.firePressed == 1)) {
                            state.firePressed = 0;
                            // resultTicks is reset whichever way the wait ended, so the next
                            // result screen counts from 0.
                            state.resultTicks = 0;
                            // A normal week end moves on only when levelIndex equals day.
                            // Otherwise nothing changes and fire can be pressed again.
                            if ((state.dayFailed == 0) && (state.levelIndex < 27)) {
                                if (state.foodInfoIndex > 19) state.foodInfoIndex = 1;
                                // Example: weekDay 7 stays 7 here and becomes 8 below. That 8 is
                                // wrapped to 1 by the next check of this kind, or replaced by a
                                // fresh game entry.
                                if (state.weekDay > 7) state.weekDay = 1;
                                state.doublePositive = 0;
                                state.reduceNegative = 0;
                                // The four bought effects end with the week, as they do at every
                                // day end.
                                state.fastPull = 0;
                                state.dealPattern = 0;
                                if (state.levelIndex == state.day) {
                                    state.weekDay += 1;
                                    state.day += 1;
                                    // tableLayout can pass 2 here. The game screen or the
                                    // game-entry preparation wraps it back to 0 before any layout
                                    // is chosen.
                                    state.tableLayout += 1;
                                    // The move to the next week goes through the shop, where the
                                    // warmth above the target is paid into money.
                                    state.pendingAction = 13;
                                    state.transitionMode = 3;
                                }
                            } else if ((state.levelIndex == 27) || (state.dayFailed == 1)) {
                                // gameInProgress 0 removes "continue" from the title menu.
                                state.gameInProgress = 0;
                                // The six result flags are cleared here as well as on game entry,
                                // so nothing from this week reaches the next visit to screen 5.
                                state.endingPlump = 0;
                                state.endingHealthy = 0;
                                state.endingConfident = 0;
                                state.endingPimples = 0;
                                state.endingToxic = 0;
                                state.endingSleepy = 0;
                                // nameFormDone is cleared so the name wait below waits for a
                                // fresh value.
                                state.nameFormDone = false;
                                suppressHide();
                                // highScore is worked out again at every game end, so a high score
                                // from an earlier game cannot bring up the form.
                                state.highScore = false;
                                // a new high score asks for the player's name
                                for (int n = 0; n < state.rankings.size; n++)
                                    if (state.health > state.rankings.scores[n]) {
                                        // Example: ranking scores 50 and 30 with a health of 40
                                        // set highScore at the second entry. A health equal to a
                                        // score does not count, and a ranking of size 0 never sets
                                        // it.
                                        state.highScore = true;
                                        break;
                                    }
                                if (state.highScore && !state.nameFormDone) {
                                    // After show() this thread polls every 50 ms until
                                    // state.nameFormDone becomes true. No repaint runs from this
                                    // loop until then.
                                    nameForm = new NameInputForm(midlet.display, state, state.health, state.warmth);
                                    nameForm.show();
                                    while (!state.nameFormDone) pause(50);
                                }
                                // After the name step the game settings go back to their defaults.
                                // Both the live and the saved character and sound choices become
                                // 0, and the help screen is requested at page 5.
                                state.dayFailed = 0;
                                state.drawBackdrop = 1;
                                state.savedCharacter = 0;
                                // muteFlag and SoundManager.soundOn are not touched here, so the
                                // sound stays as it was until the options screen is confirmed
                                // again.
                                state.savedSound = 0;
                                state.character = 0;
                                state.soundChoice = 0;
                                // pendingAction 8 with helpPage 5 opens the help screen without
                                // laying out new text. From there, right goes to the story page
                                // and left goes to the tutorial.
                                state.pendingAction = 8;
                                state.helpPage = 5;
                                state.transitionMode = 3;
                            }
                        }
                    } else if (state.screenState == 1) { // playing
                        // A throw can start only while aiming with time left. A fire press is used
                        // up even while the day banner is up, when it starts nothing.
                        if ((state.throwState == 0) && (state.timeLeft != 0)) {
                            if ((state.firePressed == 1) || (state.fireFlag == 1)) {
                                state.firePressed = 0;
                                state.fireFlag = 0;
                                if (state.dayShowFlag == 0) {
                                    // throwState 1 takes effect on this same pass. The shot leaves
                                    // from savedX and savedY, the point of the last aim step,
                                    // along the step handFrame now holds, which is one past that
                                    // point's own step.
                                    state.throwState = 1;
                                }
                            }
                        }
                        // The soft keys toggle inGamePause. While it is set, the swing, shots,
                        // moving cards and the timer below all stop.
                        if ((state.softKeyFlag == 1) || (state.softKeyPressed == 1)) {
                            state.softKeyFlag = 0;
                            // Both soft key flags are cleared before toggling, so one press flips
                            // the pause once. screenState stays 1 throughout the pause.
                            state.softKeyPressed = 0;
                            if (!state.inGamePause) {
                                state.inGamePause = true;
                                state.titleEntry = 1;
                                state.showPause = 1;
                            } else {
                                state.inGamePause = false;
                                state.showPause = 0;
                            }
                        }
                        // The game screen does nothing until playEnabled is set.
                        if (state.playEnabled) {
                            // dayShowTicks also counts while inGamePause is set. Example: after a
                            // fresh entry, dayShowTicks reaches 1, 2 and then 3 on the third
                            // counted pass, which clears the banner.
                            if (state.dayShowFlag == 1) state.dayShowTicks += 1;
                            if (state.dayShowTicks > 2) {
                                state.dayShowFlag = 0;
                                state.dayShowTicks = 0;
                            }
                            // warmthStep is a tenth of warmthTarget. A warmthTarget below 10 makes it 0,
                            // and the next line then divides by zero; the ArithmeticException
                            // leaves run() and ends this thread. Example: warmthTarget 120 gives 12,
                            // and a warmth of 60 gives a bar of 5.
                            state.warmthStep = state.warmthTarget / 10;
                            state.upperGauge = state.warmth / state.warmthStep;
                            // Example: warmthTarget 120 and warmth 150 give a step of 12 and a bar
                            // of 12 before the cap, which is stored as 10.
                            if (state.upperGauge > 10) state.upperGauge = 10;
                            // Measures the amount above the target in units of 10, because 10 *
                            // warmthStep is warmthTarget rounded down to a multiple of 10. Example:
                            // warmthTarget 120 and warmth 150 give 3, while warmth 60 gives -6.
                            // Only the upper end is capped.
                            state.lowerGauge = (state.warmth - (10 * state.warmthStep)) / 10;
                            if (state.lowerGauge > 10) state.lowerGauge = 10;
                            // A failed day sets dayFailed, and the next pass goes to the week
                            // result screen. There the preparation turns it into endingToxic and
                            // the game ends.
                            if (state.dayFailed != 0) {
                                // The request comes on the pass after dayFailed is set, because
                                // the day-over block that sets it runs later in the pass. Once the
                                // fade starts, this branch is skipped until the result screen is
                                // in place.
                                state.drawBackdrop = 1;
                                state.gameInProgress = 0;
                                state.pendingAction = 5;
                                state.transitionMode = 3;
                            }
                            // After a catch, the health indicator shows from labelTicks 1 until
                            // 3, then the warmth indicator until labelTicks passes 4. Then both
                            // reset and justAte is cleared.
                            if (state.labelTicks > 4) {
                                state.warmthShowFlag = 0;
                                state.labelTicks = 0;
                                state.justAte = 0;
                            }
                            if (state.labelTicks == 3) {
                                state.healthShowFlag = 0;
                                state.warmthShowFlag = 1;
                            }
                            if (state.labelTicks == 1) {
                                state.healthShowFlag = 1;
                            }
                            // sadFace and sadFaceTicks stay set for a few counted passes after a
                            // catch that lowered health. happyFace and happyFaceTicks do the same
                            // after one that raised it.
                            if (state.sadFaceTicks > 4) {
                                state.sadFaceTicks = 0;
                                state.sadFace = 0;
                            }
                            if (state.happyFaceTicks > 4) {
                                state.happyFaceTicks = 0;
                                state.happyFace = 0;
                            }
                            // healthDelta is read while justAte is 1, so it is
                            // expected to hold the delta of the last applied card.
                            if (state.justAte == 1) {
                                state.labelTicks += 1;
                                // happyFace and sadFace follow the sign of healthDelta. A delta of
                                // 0 sets neither, and once a face is set it stays set until its
                                // own counter passes 4.
                                if (state.healthDelta > 0) state.happyFace = 1;
                                if (state.happyFace == 1) state.happyFaceTicks += 1;
                                if (state.healthDelta < 0) state.sadFace = 1;
                                if (state.sadFace == 1) state.sadFaceTicks += 1;
                            }
                            if (state.dayShowFlag == 0) {
                                // The hand is put at 94,209 on every pass after the banner. While
                                // inGamePause is set, the blocks below that move it are skipped,
                                // so a paused game shows the hand there.
                                state.handX = 94;
                                state.handY = 209;
                                if (!state.inGamePause) {
                                    // moving cards swing back and forth
                                    for (int t = 0; t < 9; t++) {
                                        // Only cards still on the table, with cardState 0, drift.
                                        // A moving card that has been caught or dropped stays
                                        // where it was put.
                                        if (((state.cardType[t] == 24) || (state.cardType[t] == 25)) && (state.cardState[t] == 0)) {
                                            // cloudFrame cycles 1, 2, 3, one step for each moving
                                            // card on each pass.
                                            if (state.cloudFrame > 2) state.cloudFrame = 0;
                                            state.cloudFrame++;
                                            // A moving card turns left at driftAnchorX or beyond, and
                                            // right once it drops below driftAnchorX - 80, moving 5 px
                                            // per pass. Example: driftAnchorX 100 keeps it stepping
                                            // between 15 and 100. The direction flags are shared,
                                            // so a card between the turn points takes the
                                            // direction the previous card left.
                                            if ((state.cardXPos[t] > state.driftAnchorX) || (state.cardXPos[t] == state.driftAnchorX)) {
                                                state.movingLeft = 1;
                                                state.movingRight = 0;
                                            }
                                            if (state.cardXPos[t] < state.driftAnchorX - 80) {
                                                state.movingRight = 1;
                                                state.movingLeft = 0;
                                            }
                                            if (state.movingRight == 1) state.cardXPos[t] += 5;
                                            if (state.movingLeft == 1) state.cardXPos[t] -= 5;
                                        }
                                    }
                                    // timerTicks counts passes, so timeLeft drops by one every 7
                                    // unpaused passes, at least 350 ms. Both stop while
                                    // inGamePause is set.
                                    state.timerTicks += 1;
                                    if (state.timerTicks > 6) {
                                        state.timerTicks = 0;
                                        state.timeLeft -= 1;
                                    }
                                    // The clamp holds timeLeft at 0, so the day-over block below
                                    // runs again on each pass until a fade starts. Shots and
                                    // returns also stop, since both need time left.
                                    if (state.timeLeft < 0) state.timeLeft = 0;
                                    if (state.timeLeft == 0) { // day over
                                        state.showFewFoodLeft = 0;
                                        // redealTicks and showFewFoodLeft are reset so that a
                                        // redeal countdown in progress does not carry into the
                                        // next day.
                                        state.redealTicks = 0;
                                        // A failure wipes the money and restarts the week
                                        // counters. dayFailed sends the game to the result
                                        // screen on the next pass.
                                        if (state.warmth < state.warmthTarget) {
                                            state.money = 0;
                                            state.drawBackdrop = 1;
                                            state.dayFailed = 1;
                                            state.weekDay = 1;
                                            state.levelIndex = 0;
                                            state.doublePositive = 0;
                                            state.reduceNegative = 0;
                                            state.fastPull = 0;
                                            state.dealPattern = 0;
                                        } else if ((state.warmth >= state.warmthTarget) && (state.weekDay == 7)) {
                                            // A successful seventh day goes to the week result,
                                            // whose preparation sets the result flags from health.
                                            state.pendingAction = 5;
                                            state.transitionMode = 3;
                                        } else if ((state.warmth >= state.warmthTarget) && (state.weekDay != 7)) {
                                            // foodInfoIndex wraps before the increment, so 19 becomes
                                            // 20 here and is wrapped to 1 when it is next read.
                                            if (state.foodInfoIndex > 19) state.foodInfoIndex = 1;
                                            state.foodInfoIndex += 1;
                                            if (state.weekDay > 7) state.weekDay = 1;
                                            state.doublePositive = 0;
                                            state.reduceNegative = 0;
                                            state.fastPull = 0;
                                            state.dealPattern = 0;
                                            // Each successful day before the seventh goes to the
                                            // shop. Its preparation pays the warmth above the
                                            // target into money and rolls new prices.
                                            state.pendingAction = 13;
                                            state.transitionMode = 3;
                                        }
                                    }
                                    // This block handles handFrame 0 to 9. throwState 0 aims, 1
                                    // is a shot going out, and 2 is a shot coming back.
                                    if ((state.handFrame < 9) || (state.handFrame == 9)) {
                                        if (state.throwState == 0) {
                                            // aiming: swing the pointer
                                            state.handX = state.pivotX + (state.sinTable[state.handFrame] * 20) / 10000;
                                            // Each table entry is multiplied by 20 and divided by
                                            // 10000. An entry of 10000 places the aim point 20 px
                                            // from pivotX or from screenHeight, and an entry of
                                            // 5000 places it 10 px away.
                                            state.handY = state.screenHeight - (state.cosTable[state.handFrame] * 20) / 10000;
                                            // savedX and savedY keep the aim point, so a shot
                                            // started on the next pass leaves from where the
                                            // pointer was last placed.
                                            state.savedX = state.handX;
                                            state.savedY = state.handY;
                                            // When handFrame goes from 9 to 10 here, the mirrored
                                            // block below also runs on this pass, computes step 10
                                            // and leaves handFrame at 11. The step 9 point is
                                            // overwritten before the paint, so one full swing
                                            // takes 19 passes.
                                            state.handFrame++;
                                            if (state.handFrame > 19) state.handFrame = 0;
                                        } else if ((state.throwState == 1) && (state.timeLeft != 0)) {
                                            // shooting out
                                            state.throwTick += state.pullSpeed;
                                            // The shot goes out from the saved aim point along the
                                            // current step's direction, pullSpeed pixels further
                                            // each pass. Example: pullSpeed 8 gives throwTick 40
                                            // after 5 passes, and a table entry of 10000 then
                                            // moves 40 px.
                                            state.handX = state.savedX + (state.sinTable[state.handFrame] * state.throwTick / 10000);
                                            // Subtracting the cos term moves the hand up the
                                            // screen as throwTick grows. The product is divided
                                            // after the multiply, so a small entry moves little:
                                            // an entry of 100 with throwTick 40 gives 4000/10000,
                                            // which is 0.
                                            state.handY = state.savedY - (state.cosTable[state.handFrame] * state.throwTick / 10000);
                                            // Each type has its own hit box. A hit needs handX
                                            // strictly between cardX minus a small margin and
                                            // cardX plus the width, and handY strictly between
                                            // cardY and cardY plus the height. Type 2's box also
                                            // reaches 5 px above the card. The mirrored half
                                            // repeats these boxes, and both copies must match.
                                            for (int num = 0; num < 9; num++) {
                                                // Each of the nine cards is tested on every pass of
                                                // the shot, whatever its cardState. The loop does
                                                // not stop at a hit, so two cards under the hand on
                                                // one pass both reach pickUpFood.
                                                if (state.cardType[num] == 1) {
                                                    // Example: a type 1 card at 100,50 is hit when handX
                                                    // is 95 to 119 and handY is 51 to 60.
                                                    if ((state.handX < state.cardXPos[num] + 20)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 11)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        // dispose() runs before pickUpFood on each hit,
                                                        // while play() waits for a carried card to reach
                                                        // home. A card that is dropped therefore gets the
                                                        // first call and not the second.
                                                        sound.dispose();
                                                        // The two middle arguments come in five pairs by
                                                        // type: 16,15 for type 1; 16,18 for types 2 to 9 and
                                                        // 23 to 25; 10,15 for types 10 to 14; 6,11 for types
                                                        // 15 to 18; and 3,8 for types 19 to 22. The mirrored
                                                        // half passes the same pairs.
                                                        state.pickUpFood(1, 16, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 2) {
                                                    // Example: a type 2 card at 100,50 is hit for handX
                                                    // 95 to 113 and handY 46 to 87, the tallest box
                                                    // among types 1 to 9.
                                                    if ((state.handX < state.cardXPos[num] + 14)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 38)
                                                            && (state.handY > state.cardYPos[num] - 5)) {
                                                        sound.dispose();
                                                        state.pickUpFood(2, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 3) {
                                                    // Example: a type 3 card at 100,50 is hit for handX
                                                    // 95 to 117 and handY 51 to 63. Types 8 and 23 have
                                                    // the same box.
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 14)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(3, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 4) {
                                                    if ((state.handX < state.cardXPos[num] + 16)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 13)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(4, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 5) {
                                                    // Type 5 reaches 31 px to the right with a left
                                                    // margin of only 4: a card at 100,50 is hit for
                                                    // handX 97 to 130 and handY 51 to 61.
                                                    if ((state.handX < state.cardXPos[num] + 31)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 12)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(5, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 6) {
                                                    if ((state.handX < state.cardXPos[num] + 20)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 12)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(6, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 7) {
                                                    if ((state.handX < state.cardXPos[num] + 20)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 12)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(7, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 8) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 14)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(8, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 9) {
                                                    if ((state.handX < state.cardXPos[num] + 19)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 13)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(9, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 10) {
                                                    // Type 10 has the widest left margin, 7: a card at
                                                    // 100,50 is hit for handX 94 to 123 and handY 51 to
                                                    // 75.
                                                    if ((state.handX < state.cardXPos[num] + 24)
                                                            && (state.handX > state.cardXPos[num] - 7)
                                                            && (state.handY < state.cardYPos[num] + 26)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(10, 10, 15, num);
                                                    }
                                                }

                                                // A new chain starts here with a plain if, and
                                                // another starts at type 24. A card has only one
                                                // type, so the split changes no result.
                                                if (state.cardType[num] == 11) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 15)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(11, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 12) {
                                                    if ((state.handX < state.cardXPos[num] + 17)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 32)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(12, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 13) {
                                                    // Example: a type 13 card at 100,50 is hit for handX
                                                    // 96 to 126 and handY 51 to 73.
                                                    if ((state.handX < state.cardXPos[num] + 27)
                                                            && (state.handX > state.cardXPos[num] - 5)
                                                            && (state.handY < state.cardYPos[num] + 24)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        // itemVariant is one shared field. If a second type
                                                        // 13 card is hit before the first lands, the new
                                                        // roll replaces the old one and is what the landing
                                                        // applies.
                                                        state.itemVariant = state.randomInt(4);
                                                        state.pickUpFood(13, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 14) {
                                                    // Type 14's box is wide and short: a card at 100,50
                                                    // is hit for handX 96 to 128 but only for handY 51
                                                    // to 63.
                                                    if ((state.handX < state.cardXPos[num] + 29)
                                                            && (state.handX > state.cardXPos[num] - 5)
                                                            && (state.handY < state.cardYPos[num] + 14)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(14, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 15) {
                                                    if ((state.handX < state.cardXPos[num] + 28)
                                                            && (state.handX > state.cardXPos[num] - 5)
                                                            && (state.handY < state.cardYPos[num] + 24)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(15, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 16) {
                                                    if ((state.handX < state.cardXPos[num] + 28)
                                                            && (state.handX > state.cardXPos[num] - 5)
                                                            && (state.handY < state.cardYPos[num] + 25)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(16, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 17) {
                                                    if ((state.handX < state.cardXPos[num] + 17)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 26)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(17, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 18) {
                                                    if ((state.handX < state.cardXPos[num] + 25)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 25)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(18, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 19) {
                                                    // Type 19 has the largest box: a card at 100,50 is
                                                    // hit for handX 97 to 143 and handY 51 to 85.
                                                    if ((state.handX < state.cardXPos[num] + 44)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 36)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(19, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 20) {
                                                    if ((state.handX < state.cardXPos[num] + 42)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 37)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(20, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 21) {
                                                    if ((state.handX < state.cardXPos[num] + 40)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 37)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(21, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 22) {
                                                    if ((state.handX < state.cardXPos[num] + 36)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 36)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(22, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 23) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 14)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(23, 16, 18, num);
                                                    }
                                                }

                                                // Types 24 and 25 are the drifting cards, so they
                                                // are tested wherever the drift has carried them by
                                                // this pass.
                                                if (state.cardType[num] == 24) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 16)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(24, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 25) {
                                                    // Type 25's box is almost twice as tall as type
                                                    // 24's, 29 rows against 15, on the same width.
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 30)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(25, 16, 18, num);
                                                    }
                                                }
                                            }

                                            // left the screen: start pulling back
                                            if ((state.handX > state.screenWidth + state.pullSpeed)
                                                    || (state.handY < 0 - state.pullSpeed)
                                                    || (state.handX < 0 - state.pullSpeed)) {
                                                // The bottom edge is not tested. A shot ends once it
                                                // is more than pullSpeed past the left, right or top
                                                // edge. Setting throwState to 2 lets the
                                                // pull-back block below start on this same pass.
                                                state.throwTick = 0;
                                                state.throwState = 2;
                                                // The exit point becomes the start of the return, so
                                                // the hand retraces the outward line from where it
                                                // left the screen, not from the screen edge.
                                                state.throwStartX = state.handX;
                                                state.throwStartY = state.handY;
                                            }
                                        }
                                        // Like the shot, the return stops while timeLeft is 0 and
                                        // leaves the hand where it was.
                                        if ((state.throwState == 2)
                                                && (state.timeLeft != 0)) {
                                            // pulling back
                                            state.throwTick += state.pullSpeed;
                                            // The pointer returns from the exit point along the
                                            // reverse of the same direction, so handFrame must not
                                            // change while a shot is out.
                                            state.handX = state.throwStartX - (state.sinTable[state.handFrame] * state.throwTick / 10000);
                                            // Example: with pullSpeed 8, throwTick is 40 after
                                            // five return passes, and a cos entry of 10000 brings
                                            // the hand 40 px back down from the exit point.
                                            state.handY = state.throwStartY + (state.cosTable[state.handFrame] * state.throwTick / 10000);

                                            // A carried card is drawn at the hand position minus
                                            // throwDx and throwDy, so it keeps its place relative
                                            // to the hand on the way back.
                                            if (state.cardState[state.selectedSlot] == 1) {
                                                if ((state.timeLeft != 0)) {
                                                    state.cardXPos[state.selectedSlot] = state.handX - state.throwDx;
                                                    state.cardYPos[state.selectedSlot] = state.handY - state.throwDy;
                                                    // Up during a pull-back spends one charge, forkCharge1
                                                    // first and then forkCharge2 or forkCharge3, to drop the
                                                    // carried card. The later two are spent only when
                                                    // forkSpent is 0.
                                                    if ((state.upHeld == 1) || (state.upMoveFlag == 1)) {
                                                        // Example: with forkCharge1 and forkCharge2 both 1,
                                                        // the first up press spends forkCharge1 and drops
                                                        // the card. An up press while carrying a later card
                                                        // then spends forkCharge2.
                                                        state.upHeld = 0;
                                                        state.upMoveFlag = 0;
                                                        if (state.forkCharge1 == 1) {
                                                            state.forkSpent = 1;
                                                            state.forkCharge1 = 0;
                                                        } else if ((state.forkCharge1 == 0) && (state.forkCharge2 == 1)) {
                                                            if (state.forkSpent == 0) {
                                                                state.forkSpent = 1;
                                                                state.forkCharge2 = 0;
                                                            }
                                                        } else if ((state.forkCharge1 == 0) && (state.forkCharge2 == 0) && (state.forkCharge3 == 1) && (state.forkSpent == 0)) {
                                                            state.forkSpent = 1;
                                                            state.forkCharge3 = 0;
                                                        }
                                                        if (state.forkSpent == 1) {
                                                            state.bubbleY = state.cardYPos[state.selectedSlot] - 3;
                                                            if (state.bubbleY == state.cardYPos[state.selectedSlot] - 3) {
                                                                // A dropped card costs one action and parks at
                                                                // 176,208 in state 2 without its effect being
                                                                // applied. The return speeds up to 16 with
                                                                // fastPull 1, or 12 otherwise.
                                                                state.foodRemaining -= 1;
                                                                // Dropping also changes pullSpeed at once, so the
                                                                // rest of this return runs faster than the outward
                                                                // shot did.
                                                                if (state.fastPull == 1) {
                                                                    state.pullSpeed = 16;
                                                                } else {
                                                                    state.pullSpeed = 12;
                                                                }
                                                                // forkSpent is cleared in the same press that set
                                                                // it, so the forkSpent 0 tests above are met again
                                                                // on the next press.
                                                                state.forkSpent = 0;
                                                                state.bubbleY = 192;
                                                                // The dropped card is parked at 176,208, the same
                                                                // spot a caught card goes to. With its state at 2,
                                                                // the home test below has nothing to apply.
                                                                state.cardYPos[state.selectedSlot] = 208;
                                                                state.cardXPos[state.selectedSlot] = 176;
                                                                if (state.cardState[state.selectedSlot] == 1)
                                                                    state.cardState[state.selectedSlot] = 2;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // back home: apply the caught food
                                            if (state.handY > state.screenHeight - ((state.cosTable[state.handFrame] * 20) / 10000) - state.pullSpeed) {
                                                // Home is the aim point's height for this step minus
                                                // pullSpeed. Example: with screenHeight 220, a cos term of
                                                // 20 and pullSpeed 8, the return ends once handY
                                                // passes 192.
                                                state.throwTick = 0;
                                                // fastPull 0 gives speed 8 and fastPull 1 gives
                                                // 13. Any other value keeps the previous pullSpeed.
                                                if (state.fastPull == 0) {
                                                    state.pullSpeed = 8;
                                                } else if (state.fastPull == 1) {
                                                    state.pullSpeed = 13;
                                                }
                                                // Back at throwState 0, the aim swing resumes on the
                                                // next pass. The shot fields are zeroed so the next
                                                // shot starts from the new aim point.
                                                state.throwState = 0;
                                                state.throwDx = 0;
                                                state.throwDy = 0;
                                                state.throwStartX = 0;
                                                state.throwStartY = 0;
                                                // Keys pressed during the shot are dropped, so a
                                                // fire pressed in flight does not start another
                                                // throw as soon as the hand is home.
                                                state.clearKeyFlags();

                                                // Only a card that is still carried is applied. An
                                                // empty return, or one whose card was dropped, sets
                                                // no justAte and changes no score.
                                                if (state.cardState[state.selectedSlot] == 1) {
                                                    state.cardState[state.selectedSlot] = 2;
                                                    state.cardXPos[state.selectedSlot] = 176;
                                                    state.cardYPos[state.selectedSlot] = 208;
                                                    // Types 1-2 call applyFoodEffect(1,5,2). Types 3-4
                                                    // and 25 call (3,5,6), 6 and 10 call (2,15,4), 7-9
                                                    // call (-3,10,-1), 11-12 call (-2,20,-1), 15-16 call
                                                    // (1,5,3), 17-18 call (-1,10,-1), 19-20 call
                                                    // (2,10,5), 21-22 call (-2,30,-1) and 23 calls
                                                    // (-1,10,1). Types 5, 14 and 24 only lower
                                                    // foodRemaining, and 13 also applies itemVariant. The
                                                    // mirrored half repeats this table.
                                                    if (state.cardType[state.selectedSlot] == 1) {
                                                        sound.play();
                                                        // Each branch plays the sound before its effect, so
                                                        // the sound also plays for the types that only lower
                                                        // foodRemaining.
                                                        state.applyFoodEffect(1, 5, 2);
                                                    } else if (state.cardType[state.selectedSlot] == 2) {
                                                        sound.play();
                                                        state.applyFoodEffect(1, 5, 2);
                                                    } else if (state.cardType[state.selectedSlot] == 3) {
                                                        sound.play();
                                                        state.applyFoodEffect(3, 5, 6);
                                                    } else if (state.cardType[state.selectedSlot] == 4) {
                                                        sound.play();
                                                        state.applyFoodEffect(3, 5, 6);
                                                    } else if (state.cardType[state.selectedSlot] == 5) {
                                                        sound.play();
                                                        state.foodRemaining -= 1;
                                                    } else if (state.cardType[state.selectedSlot] == 6) {
                                                        sound.play();
                                                        state.applyFoodEffect(2, 15, 4);
                                                    } else if (state.cardType[state.selectedSlot] == 7) {
                                                        sound.play();
                                                        state.applyFoodEffect(-3, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 8) {
                                                        sound.play();
                                                        state.applyFoodEffect(-3, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 9) {
                                                        sound.play();
                                                        state.applyFoodEffect(-3, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 10) {
                                                        sound.play();
                                                        state.applyFoodEffect(2, 15, 4);
                                                    } else if (state.cardType[state.selectedSlot] == 11) {
                                                        sound.play();
                                                        state.applyFoodEffect(-2, 20, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 12) {
                                                        sound.play();
                                                        state.applyFoodEffect(-2, 20, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 13) {
                                                        sound.play();
                                                        state.foodRemaining -= 1;
                                                        if (state.itemVariant == 1) {
                                                            state.forSale[0] = 0;
                                                        }
                                                        if (state.itemVariant == 2) state.reduceNegative = 1;
                                                        // Only a roll of 3 is paired with an else here. So
                                                        // rolls 0, 1 and 2 all set fastPull to 1, roll 1
                                                        // also clears forSale[0], and roll 2 also sets
                                                        // reduceNegative. itemVariant was stored when the card was
                                                        // hit, before pickUpFood ran, and that stored value
                                                        // is what counts here.
                                                        if (state.itemVariant == 3) {
                                                            state.doublePositive = 1;
                                                        } else {
                                                            state.fastPull = 1;
                                                        }
                                                    } else if (state.cardType[state.selectedSlot] == 14) {
                                                        sound.play();
                                                        state.foodRemaining -= 1;
                                                    } else if (state.cardType[state.selectedSlot] == 15) {
                                                        sound.play();
                                                        state.applyFoodEffect(1, 5, 3);
                                                    } else if (state.cardType[state.selectedSlot] == 16) {
                                                        sound.play();
                                                        state.applyFoodEffect(1, 5, 3);
                                                    } else if (state.cardType[state.selectedSlot] == 17) {
                                                        sound.play();
                                                        state.applyFoodEffect(-1, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 18) {
                                                        sound.play();
                                                        state.applyFoodEffect(-1, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 19) {
                                                        sound.play();
                                                        state.applyFoodEffect(2, 10, 5);
                                                    } else if (state.cardType[state.selectedSlot] == 20) {
                                                        sound.play();
                                                        state.applyFoodEffect(2, 10, 5);
                                                    } else if (state.cardType[state.selectedSlot] == 21) {
                                                        sound.play();
                                                        state.applyFoodEffect(-2, 30, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 22) {
                                                        sound.play();
                                                        state.applyFoodEffect(-2, 30, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 23) {
                                                        sound.play();
                                                        state.applyFoodEffect(-1, 10, 1);
                                                    } else if (state.cardType[state.selectedSlot] == 24) {
                                                        sound.play();
                                                        state.foodRemaining -= 1;
                                                    } else if (state.cardType[state.selectedSlot] == 25) {
                                                        sound.play();
                                                        state.applyFoodEffect(3, 5, 6);
                                                    }
                                                    state.justAte = 1;
                                                    // selectedSlot goes back to 0 after every applied
                                                    // catch; a drop leaves it as it was.
                                                    state.selectedSlot = 0;
                                                }
                                            }
                                        }
                                    }
                                    // second half of the swing uses mirrored steps
                                    if (state.handFrame > 9) {
                                        // Steps 10 to 19 index the tables at handFrame minus
                                        // stepMirror[handFrame - 10]. That index must fall inside
                                        // sinTable and cosTable for each handFrame from 10 to 19,
                                        // and the shot and return below reuse it.
                                        if (state.throwState == 0) {
                                            state.handX = state.pivotX + (state.sinTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * 20) / 10000;
                                            state.handY = state.screenHeight - (state.cosTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * 20) / 10000;
                                            state.savedX = state.handX;
                                            state.savedY = state.handY;
                                            state.handFrame++;
                                            // The wrap from 19 to 0 happens here. The first-half
                                            // block has already run on this pass, so step 0 is
                                            // computed on the next pass.
                                            if (state.handFrame > 19) state.handFrame = 0;
                                        }
                                        // This is a separate if rather than an else, but aiming
                                        // leaves throwState at 0, so it cannot run on the same
                                        // pass as the aim above.
                                        if ((state.throwState == 1) && (state.timeLeft != 0)) {
                                            state.throwTick += state.pullSpeed;
                                            // Same outward path as the first half, with the
                                            // mirrored index in place of handFrame.
                                            state.handX = state.savedX + (state.sinTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * state.throwTick / 10000);
                                            state.handY = state.savedY - (state.cosTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * state.throwTick / 10000);
                                            for (int num = 0; num < 9; num++) {
                                                // Same hit boxes and pickUpFood arguments as the
                                                // first half, in the same three chains: types 1 to
                                                // 10, 11 to 23, and 24 to 25.
                                                if (state.cardType[num] == 1) {
                                                    if ((state.handX < state.cardXPos[num] + 20)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 11)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(1, 16, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 2) {
                                                    if ((state.handX < state.cardXPos[num] + 14)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 38)
                                                            && (state.handY > state.cardYPos[num] - 5)) {
                                                        sound.dispose();
                                                        state.pickUpFood(2, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 3) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 14)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(3, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 4) {
                                                    if ((state.handX < state.cardXPos[num] + 16)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 13)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(4, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 5) {
                                                    if ((state.handX < state.cardXPos[num] + 31)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 12)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(5, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 6) {
                                                    if ((state.handX < state.cardXPos[num] + 20)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 12)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(6, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 7) {
                                                    if ((state.handX < state.cardXPos[num] + 20)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 12)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(7, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 8) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 14)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(8, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 9) {
                                                    if ((state.handX < state.cardXPos[num] + 19)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 13)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(9, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 10) {
                                                    if ((state.handX < state.cardXPos[num] + 24)
                                                            && (state.handX > state.cardXPos[num] - 7)
                                                            && (state.handY < state.cardYPos[num] + 26)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(10, 10, 15, num);
                                                    }
                                                }

                                                if (state.cardType[num] == 11) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 15)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(11, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 12) {
                                                    if ((state.handX < state.cardXPos[num] + 17)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 32)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(12, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 13) {
                                                    if ((state.handX < state.cardXPos[num] + 27)
                                                            && (state.handX > state.cardXPos[num] - 5)
                                                            && (state.handY < state.cardYPos[num] + 24)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        // As in the first half, the roll is stored on the
                                                        // hit and read when the card lands.
                                                        state.itemVariant = state.randomInt(4);
                                                        state.pickUpFood(13, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 14) {
                                                    if ((state.handX < state.cardXPos[num] + 29)
                                                            && (state.handX > state.cardXPos[num] - 5)
                                                            && (state.handY < state.cardYPos[num] + 14)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(14, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 15) {
                                                    if ((state.handX < state.cardXPos[num] + 28)
                                                            && (state.handX > state.cardXPos[num] - 5)
                                                            && (state.handY < state.cardYPos[num] + 24)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(15, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 16) {
                                                    if ((state.handX < state.cardXPos[num] + 28)
                                                            && (state.handX > state.cardXPos[num] - 5)
                                                            && (state.handY < state.cardYPos[num] + 25)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(16, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 17) {
                                                    if ((state.handX < state.cardXPos[num] + 17)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 26)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(17, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 18) {
                                                    if ((state.handX < state.cardXPos[num] + 25)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 25)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(18, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 19) {
                                                    if ((state.handX < state.cardXPos[num] + 44)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 36)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(19, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 20) {
                                                    if ((state.handX < state.cardXPos[num] + 42)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 37)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(20, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 21) {
                                                    if ((state.handX < state.cardXPos[num] + 40)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 37)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(21, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 22) {
                                                    if ((state.handX < state.cardXPos[num] + 36)
                                                            && (state.handX > state.cardXPos[num] - 4)
                                                            && (state.handY < state.cardYPos[num] + 36)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(22, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 23) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 14)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(23, 16, 18, num);
                                                    }
                                                }

                                                if (state.cardType[num] == 24) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 16)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(24, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 25) {
                                                    if ((state.handX < state.cardXPos[num] + 18)
                                                            && (state.handX > state.cardXPos[num] - 6)
                                                            && (state.handY < state.cardYPos[num] + 30)
                                                            && (state.handY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(25, 16, 18, num);
                                                    }
                                                }
                                            }

                                            if ((state.handX > state.screenWidth + state.pullSpeed)
                                                    || (state.handY < 0 - state.pullSpeed)
                                                    || (state.handX < 0 - state.pullSpeed)) {
                                                // Same exit test as the first half. The four
                                                // assignments come in a different order but leave
                                                // the same state.
                                                state.throwState = 2;
                                                state.throwTick = 0;
                                                state.throwStartX = state.handX;
                                                state.throwStartY = state.handY;
                                            }
                                        }
                                        if ((state.throwState == 2)
                                                && (state.timeLeft != 0)) {
                                            state.throwTick += state.pullSpeed;
                                            state.handX = state.throwStartX - (state.sinTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * state.throwTick / 10000);
                                            state.handY = state.throwStartY + (state.cosTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * state.throwTick / 10000);

                                            // The carried-card and fork-drop logic repeats the
                                            // first half step for step, so a change to one copy
                                            // needs the same change in the other.
                                            if (state.cardState[state.selectedSlot] == 1) {
                                                if ((state.timeLeft != 0)) {
                                                    state.cardXPos[state.selectedSlot] = state.handX - state.throwDx;
                                                    state.cardYPos[state.selectedSlot] = state.handY - state.throwDy;
                                                    if ((state.upHeld == 1) || (state.upMoveFlag == 1)) {
                                                        state.upHeld = 0;
                                                        state.upMoveFlag = 0;
                                                        if (state.forkCharge1 == 1) {
                                                            state.forkSpent = 1;
                                                            state.forkCharge1 = 0;
                                                        } else if ((state.forkCharge1 == 0) && (state.forkCharge2 == 1)) {
                                                            if (state.forkSpent == 0) {
                                                                state.forkSpent = 1;
                                                                state.forkCharge2 = 0;
                                                            }
                                                        } else if ((state.forkCharge1 == 0) && (state.forkCharge2 == 0) && (state.forkCharge3 == 1) && (state.forkSpent == 0)) {
                                                            state.forkSpent = 1;
                                                            state.forkCharge3 = 0;
                                                        }
                                                        if (state.forkSpent == 1) {
                                                            state.bubbleY = state.cardYPos[state.selectedSlot] - 3;
                                                            if (state.bubbleY == state.cardYPos[state.selectedSlot] - 3) {
                                                                state.foodRemaining -= 1;
                                                                if (state.fastPull == 1) {
                                                                    state.pullSpeed = 16;
                                                                } else {
                                                                    state.pullSpeed = 12;
                                                                }
                                                                state.forkSpent = 0;
                                                                state.bubbleY = 192;
                                                                state.cardYPos[state.selectedSlot] = 208;
                                                                state.cardXPos[state.selectedSlot] = 176;
                                                                if (state.cardState[state.selectedSlot] == 1)
                                                                    state.cardState[state.selectedSlot] = 2;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The home height also uses the mirrored index, so the
                                            // return ends near the aim height of the step the shot
                                            // went out on.
                                            if (state.handY > state.screenHeight - ((state.cosTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * 20) / 10000) - state.pullSpeed) {
                                                state.throwTick = 0;
                                                // These two separate ifs do what the else-if does in
                                                // the first half: 8 for fastPull 0, 13 for fastPull
                                                // 1, and the old speed for any other value.
                                                if (state.fastPull == 0) {
                                                    state.pullSpeed = 8;
                                                }
                                                if (state.fastPull == 1) {
                                                    state.pullSpeed = 13;
                                                }
                                                state.throwState = 0;
                                                state.throwDx = 0;
                                                state.throwDy = 0;
                                                state.throwStartX = 0;
                                                state.throwStartY = 0;
                                                state.clearKeyFlags();

                                                if (state.cardState[state.selectedSlot] == 1) {
                                                    state.cardState[state.selectedSlot] = 2;
                                                    state.cardXPos[state.selectedSlot] = 176;
                                                    state.cardYPos[state.selectedSlot] = 208;
                                                    if (state.cardType[state.selectedSlot] == 1) {
                                                        sound.play();
                                                        state.applyFoodEffect(1, 5, 2);
                                                    } else if (state.cardType[state.selectedSlot] == 2) {
                                                        sound.play();
                                                        state.applyFoodEffect(1, 5, 2);
                                                    } else if (state.cardType[state.selectedSlot] == 3) {
                                                        sound.play();
                                                        state.applyFoodEffect(3, 5, 6);
                                                    } else if (state.cardType[state.selectedSlot] == 4) {
                                                        sound.play();
                                                        state.applyFoodEffect(3, 5, 6);
                                                    } else if (state.cardType[state.selectedSlot] == 5) {
                                                        sound.play();
                                                        state.foodRemaining -= 1;
                                                    } else if (state.cardType[state.selectedSlot] == 6) {
                                                        sound.play();
                                                        state.applyFoodEffect(2, 15, 4);
                                                    } else if (state.cardType[state.selectedSlot] == 7) {
                                                        sound.play();
                                                        state.applyFoodEffect(-3, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 8) {
                                                        sound.play();
                                                        state.applyFoodEffect(-3, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 9) {
                                                        sound.play();
                                                        state.applyFoodEffect(-3, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 10) {
                                                        sound.play();
                                                        state.applyFoodEffect(2, 15, 4);
                                                    } else if (state.cardType[state.selectedSlot] == 11) {
                                                        sound.play();
                                                        state.applyFoodEffect(-2, 20, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 12) {
                                                        sound.play();
                                                        state.applyFoodEffect(-2, 20, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 13) {
                                                        sound.play();
                                                        state.foodRemaining -= 1;
                                                        if (state.itemVariant == 1) {
                                                            state.forSale[0] = 0;
                                                        }
                                                        if (state.itemVariant == 2) state.reduceNegative = 1;
                                                        // As in the first half, only a roll of 3 has the
                                                        // else. Rolls 0, 1 and 2 all set fastPull to 1,
                                                        // and rolls 1 and 2 add their own change on top.
                                                        if (state.itemVariant == 3) {
                                                            state.doublePositive = 1;
                                                        } else {
                                                            state.fastPull = 1;
                                                        }
                                                    } else if (state.cardType[state.selectedSlot] == 14) {
                                                        sound.play();
                                                        state.foodRemaining -= 1;
                                                    } else if (state.cardType[state.selectedSlot] == 15) {
                                                        sound.play();
                                                        state.applyFoodEffect(1, 5, 3);
                                                    } else if (state.cardType[state.selectedSlot] == 16) {
                                                        sound.play();
                                                        state.applyFoodEffect(1, 5, 3);
                                                    } else if (state.cardType[state.selectedSlot] == 17) {
                                                        sound.play();
                                                        state.applyFoodEffect(-1, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 18) {
                                                        sound.play();
                                                        state.applyFoodEffect(-1, 10, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 19) {
                                                        sound.play();
                                                        state.applyFoodEffect(2, 10, 5);
                                                    } else if (state.cardType[state.selectedSlot] == 20) {
                                                        sound.play();
                                                        state.applyFoodEffect(2, 10, 5);
                                                    } else if (state.cardType[state.selectedSlot] == 21) {
                                                        sound.play();
                                                        state.applyFoodEffect(-2, 30, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 22) {
                                                        sound.play();
                                                        state.applyFoodEffect(-2, 30, -1);
                                                    } else if (state.cardType[state.selectedSlot] == 23) {
                                                        sound.play();
                                                        state.applyFoodEffect(-1, 10, 1);
                                                    } else if (state.cardType[state.selectedSlot] == 24) {
                                                        sound.play();
                                                        state.foodRemaining -= 1;
                                                    } else if (state.cardType[state.selectedSlot] == 25) {
                                                        sound.play();
                                                        state.applyFoodEffect(3, 5, 6);
                                                    }
                                                    // As in the first half, justAte is set only for a
                                                    // carried card that reached home.
                                                    state.justAte = 1;
                                                    state.selectedSlot = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Wrapping here on every game pass keeps the layout for the redeal
                            // below within 0 to 2, even after a week move has raised it past 2.
                            if (state.tableLayout > 2) state.tableLayout = 0;
                            // deal a new set of cards
                            if (state.dealPending == 1) {
                                // Clearing dealPending first makes this deal run once per request.
                                // The redeal countdown below sets it again when foodRemaining is
                                // low.
                                state.dealPending = 0;
                                state.foodRemaining = 9;
                                // The indicators and face counters restart as they do on game
                                // entry, but the day banner is not shown again for a redeal.
                                state.healthShowFlag = 0;
                                state.labelTicks = 0;
                                state.warmthShowFlag = 0;
                                state.happyFaceTicks = 5;
                                state.sadFaceTicks = 5;
                                if (state.dealPattern == 0) {
                                    // Level A
                                    for (int t = 0; t < 4; t++) {
                                        if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                            state.cardType[t] = state.levelFoodSetA[state.randomInt(6)];
                                        if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                            state.cardType[t] = state.levelFoodSetD[state.randomInt(4)];
                                        if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                            state.cardType[t] = state.levelFoodSetG[state.randomInt(5)];
                                        if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                            state.cardType[t] = state.levelFoodSetJ[state.randomInt(4)];
                                        if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                            state.cardType[t] = state.levelFoodSetM[state.randomInt(6)];
                                        if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                            state.cardType[t] = state.levelFoodSetP[state.randomInt(7)];
                                        if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                            state.cardType[t] = state.levelFoodSetS[state.randomInt(8)];
                                        if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                            state.cardType[t] = state.levelFoodSetV[state.randomInt(8)];
                                    }
                                    // Level B
                                    for (int t = 4; t < 7; t++) {
                                        if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                            state.cardType[t] = state.levelFoodSetB[state.randomInt(4)];
                                        if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                            state.cardType[t] = state.levelFoodSetE[state.randomInt(3)];
                                        if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                            state.cardType[t] = state.levelFoodSetH[state.randomInt(7)];
                                        if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                            state.cardType[t] = state.levelFoodSetK[state.randomInt(5)];
                                        if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                            state.cardType[t] = state.levelFoodSetN[state.randomInt(8)];
                                        if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                            state.cardType[t] = state.levelFoodSetQ[state.randomInt(6)];
                                        if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                            state.cardType[t] = state.levelFoodSetT[state.randomInt(9)];
                                        if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                            state.cardType[t] = state.levelFoodSetW[state.randomInt(9)];
                                    }
                                    // Level C
                                    for (int t = 7; t < 9; t++) {
                                        if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                            state.cardType[t] = state.levelFoodSetC[state.randomInt(3)];
                                        if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                            state.cardType[t] = state.levelFoodSetF[state.randomInt(5)];
                                        if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                            state.cardType[t] = state.levelFoodSetI[state.randomInt(6)];
                                        if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                            state.cardType[t] = state.levelFoodSetL[state.randomInt(5)];
                                        if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                            state.cardType[t] = state.levelFoodSetO[state.randomInt(4)];
                                        if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                            state.cardType[t] = state.levelFoodSetR[state.randomInt(5)];
                                        if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                            state.cardType[t] = state.levelFoodSetU[state.randomInt(6)];
                                        if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                            state.cardType[t] = state.levelFoodSetX[state.randomInt(6)];
                                    }
                                } else if (state.dealPattern == 1) {
                                    // Level A
                                    for (int t = 0; t < 5; t++) {
                                        if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                            state.cardType[t] = state.levelFoodSetA[state.randomInt(6)];
                                        if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                            state.cardType[t] = state.levelFoodSetD[state.randomInt(4)];
                                        if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                            state.cardType[t] = state.levelFoodSetG[state.randomInt(5)];
                                        if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                            state.cardType[t] = state.levelFoodSetJ[state.randomInt(4)];
                                        if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                            state.cardType[t] = state.levelFoodSetM[state.randomInt(6)];
                                        if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                            state.cardType[t] = state.levelFoodSetP[state.randomInt(7)];
                                        if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                            state.cardType[t] = state.levelFoodSetS[state.randomInt(8)];
                                        if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                            state.cardType[t] = state.levelFoodSetV[state.randomInt(8)];
                                    }
                                    // Level B
                                    for (int t = 5; t < 7; t++) {
                                        if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                            state.cardType[t] = state.levelFoodSetB[state.randomInt(4)];
                                        if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                            state.cardType[t] = state.levelFoodSetE[state.randomInt(3)];
                                        if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                            state.cardType[t] = state.levelFoodSetH[state.randomInt(7)];
                                        if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                            state.cardType[t] = state.levelFoodSetK[state.randomInt(5)];
                                        if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                            state.cardType[t] = state.levelFoodSetN[state.randomInt(8)];
                                        if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                            state.cardType[t] = state.levelFoodSetQ[state.randomInt(6)];
                                        if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                            state.cardType[t] = state.levelFoodSetT[state.randomInt(9)];
                                        if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                            state.cardType[t] = state.levelFoodSetW[state.randomInt(9)];
                                    }
                                    // Level C
                                    for (int t = 7; t < 9; t++) {
                                        if (((state.levelIndex > 0) && (state.levelIndex < 2)) || (state.levelIndex == 2) || (state.levelIndex == 0))
                                            state.cardType[t] = state.levelFoodSetC[state.randomInt(3)];
                                        if (((state.levelIndex > 3) && (state.levelIndex < 6)) || (state.levelIndex == 3) || (state.levelIndex == 6))
                                            state.cardType[t] = state.levelFoodSetF[state.randomInt(5)];
                                        if (((state.levelIndex > 7) && (state.levelIndex < 9)) || (state.levelIndex == 7) || (state.levelIndex == 9))
                                            state.cardType[t] = state.levelFoodSetI[state.randomInt(6)];
                                        if (((state.levelIndex > 10) && (state.levelIndex < 13)) || (state.levelIndex == 10) || (state.levelIndex == 13))
                                            state.cardType[t] = state.levelFoodSetL[state.randomInt(5)];
                                        if (((state.levelIndex > 14) && (state.levelIndex < 16)) || (state.levelIndex == 14) || (state.levelIndex == 16))
                                            state.cardType[t] = state.levelFoodSetO[state.randomInt(4)];
                                        if (((state.levelIndex > 17) && (state.levelIndex < 20)) || (state.levelIndex == 17) || (state.levelIndex == 20))
                                            state.cardType[t] = state.levelFoodSetR[state.randomInt(5)];
                                        if (((state.levelIndex > 21) && (state.levelIndex < 23)) || (state.levelIndex == 21) || (state.levelIndex == 23))
                                            state.cardType[t] = state.levelFoodSetU[state.randomInt(6)];
                                        if (((state.levelIndex > 24) && (state.levelIndex < 27)) || (state.levelIndex == 24) || (state.levelIndex == 27))
                                            state.cardType[t] = state.levelFoodSetX[state.randomInt(6)];
                                    }
                                }
                                // The new set is placed with the current tableLayout, which
                                // changes only on a week move. Each redeal within a day reuses the
                                // same layout, and only the card types change.
                                if (state.tableLayout == 0) for (int t = 0; t < 9; t++) {
                                    state.cardXPos[t] = state.layout0X[t];
                                    state.cardYPos[t] = state.layout0Y[t];
                                    state.cardState[t] = 0;
                                }
                                if (state.tableLayout == 1) for (int t = 0; t < 9; t++) {
                                    state.cardXPos[t] = state.layout1X[t];
                                    state.cardYPos[t] = state.layout1Y[t];
                                    state.cardState[t] = 0;
                                }
                                if (state.tableLayout == 2) for (int t = 0; t < 9; t++) {
                                    state.cardXPos[t] = state.layout2X[t];
                                    state.cardYPos[t] = state.layout2Y[t];
                                    state.cardState[t] = 0;
                                }
                                for (int t = 0; t < 9; t++)
                                if ((state.cardType[t] == 24) || (state.cardType[t] == 25)) {
                                    state.driftAnchorX = state.cardXPos[t];
                                    state.driftAnchorY = state.cardYPos[t];
                                }
                            }
                            // Once foodRemaining is down to 3, a redeal is counted down. redealTicks
                            // goes up after the check, so the redeal is scheduled on the 8th
                            // counted pass, and redealTicks is left at 1 rather than 0.
                            if ((state.foodRemaining < 3) || (state.foodRemaining == 3)) state.showFewFoodLeft = 1;
                            // This countdown sits outside the pause and banner tests, so it keeps
                            // running while inGamePause is set or the day banner is up.
                            if (state.showFewFoodLeft == 1) {
                                // Setting dealPending makes the next pass deal a new set,
                                // which also resets foodRemaining to 9.
                                if (state.redealTicks > 6) {
                                    state.redealTicks = 0;
                                    state.showFewFoodLeft = 0;
                                    // The next pass deals before it reaches the foodRemaining
                                    // test, so foodRemaining is back at 9 and showFewFoodLeft
                                    // stays 0 after the redeal.
                                    state.dealPending = 1;
                                }
                                state.redealTicks++;
                            }
                        }
                        state.clearKeyFlags();
                    } else if (state.screenState == 88) {
                        // Screen 88 clears the text buffers and both return counters itself,
                        // whether or not inGamePause kept them during its preparation.
                        state.clearKeyFlags();
                        state.clearTextBuffers();
                        state.leftShop = 0;
                        state.leftPlay = 0;
                        // The loop naps 100 ms between checks, and the next paint comes only after
                        // it ends. The screen stays as last painted until a key sets anyKeyFlag to
                        // exactly 1.
                        do {
                            pause(100);
                        } while (state.anyKeyFlag != 1);
                        // anyKeyFlag is cleared by name before the title is requested, so the
                        // press that ended the wait does not reach the title menu.
                        state.anyKeyFlag = 0;
                        state.pendingAction = 3;
                        state.transitionMode = 3;
                        state.clearKeyFlags();
                    }
                }
                // Fade passes reach this paint too, so each step of the transition size is shown.
                state.repaint();
                state.serviceRepaints();
            }
        }
    }
}
