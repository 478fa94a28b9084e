package telrafen;

import javax.microedition.lcdui.Canvas;

/**
 * A thread that drives the whole game. Each pass checks dsmm.running, and unless state.suspended is
 * set it sleeps 50 ms and runs either the screen transition or the current screen's logic. It then
 * calls repaint() and serviceRepaints() on the canvas, so the paint finishes before the next pass
 * changes state again. TelraFenCanvas has to be a Canvas for those casts to work. A screen change
 * is requested by setting pendingAction and then transitionMode to 3. The target screen is only
 * copied into screenState halfway through the fade.
 */
public class GameLoop extends Thread {
    TelraFenCanvas state = null;
    dsmm canvas = null;
    /**
     * Holds the name form opened after a high score. Each such game end replaces it.
     */
    NameInputForm level;
    SoundManager sound;
    /**
     * Only stores the references. The thread is not started here.
     */
    public GameLoop(TelraFenCanvas canvas, dsmm gamecanvas, SoundManager soundManager) {
        state = canvas;
        this.canvas = gamecanvas;
        sound = soundManager;
    }
    /**
     * Sleeps the calling thread. An interruption is printed and ends the pause early.
     */
    public void pause(long mis) {
        try {
            Thread.currentThread().sleep(mis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Waits the given seconds (or until a key is pressed); a non-positive value waits for a key only
    public void waitSeconds(int seconds) {
        // Example: 3 seconds gives 30 steps of 100 ms. A key press ends the wait within 100 ms.
        int stepCount = (seconds * 1000) / 100;
        // Clears anyKeyFlag first so that an earlier press does not end the wait at once.
        state.anyKeyFlag = 0;
        if (seconds > 0) {
            for (int i = 0; i < stepCount; i++) {
                pause(100);
                if (state.anyKeyFlag != 0) break;
            }
        } else {
            // Loops with no sleep until another thread sets anyKeyFlag.
            while (state.anyKeyFlag == 0) {
                // spin
            }
        }
        // The key that ended the wait is cleared, so the next screen does not handle it as input.
        state.clearKeyFlags();
    }
    /**
     * Sets state.hideSuppressed. A game end on the week result screen calls this.
     */
    public void requestExit() {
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
        if (state.transitionMode == 3) {
            // fade out
            state.transitionSize += 4;
            // From the -4 left by a finished fade in, the radius goes -4, 0, 4 ... 36, which takes
            // 10 ticks before 36 > 33 moves on to mode 2.
            if (state.transitionSize > 33) state.transitionMode -= 1;
        } else if (state.transitionMode == 2) {
            // prepare the pending screen
            if (state.pendingAction == 99) {
                // Only the running flag changes here. screenState, pendingAction and
                // transitionMode stay as they are, and the next pass of run() sees running false
                // and calls canvas.quit().
                dsmm.running = false;
            } else {
                // A pendingAction of 0 prepares nothing, but screenState still becomes 0 below.
                if (state.pendingAction != 0) if (state.pendingAction == 3) {
                    // Entry 1 on the title menu is preselected only once after a game has been
                    // entered (countX 1) with startFlag set. startFlag is used up here.
                    if (state.countX == 1 && state.startFlag == 1) {
                        state.startFlag = 0;
                        state.frameIndex = 1;
                    } else {
                        state.frameIndex = 0;
                    }
                } else if (state.pendingAction == 5) {
                    // confirmFlag 1 marks a failed day and always gives poisonFlag, whatever
                    // health is. Otherwise a result flag is set only on weekDay 7. With any
                    // other weekDay, none is set.
                    if (state.confirmFlag == 1) {
                        state.poisonFlag = 1;
                    } else if ((state.confirmFlag != 1) && (state.weekDay == 7)) {
                        // Each range includes both of its ends. A health of exactly -500, -250,
                        // 0, 250 or 500 therefore sets two flags, for example 0 sets sleepyFlag
                        // and beautyFlag. -300 sets only acneFlag.
                        if (state.health <= 0 - 500) state.poisonFlag = 1;
                        if ((state.health <= 0 - 250) && (state.health >= 0 - 500)) state.acneFlag = 1;
                        if ((state.health >= 0 - 250) && (state.health <= 0)) state.sleepyFlag = 1;
                        if ((state.health >= 0) && (state.health <= 0 + 250)) state.beautyFlag = 1;
                        if ((state.health <= 0 + 500) && (state.health >= 0 + 250)) state.overfedFlag = 1;
                        if (state.health >= 0 + 500) state.richFlag = 1;
                    }
                } else if (state.pendingAction == 10) {
                    // Resets the tile offsets to 0, 30 ... 150 across and 0, 37 ... 185 down.
                    for (int t = 0; t < 6; t++) state.tileXs[t] = t * 30;
                    for (int t = 0; t < 6; t++) state.tileYs[t] = t * 37;
                    // The options screen edits working copies. selectFlag and choiceIndex are
                    // loaded from newGameFlag and intFlag, and bedFlag 1 puts the focus on the
                    // choiceIndex row.
                    state.selectFlag = state.newGameFlag;
                    state.choiceIndex = state.intFlag;
                    state.bedFlag = 1;
                } else if (state.pendingAction == 8) {
                    state.mapReady = 1;
                    for (int t = 0; t < 6; t++) state.tileXs[t] = t * 30;
                    for (int t = 0; t < 6; t++) state.tileYs[t] = t * 37;
                    // Only viewMode 1 and 2 open a text box here. Any other value, such as the 5
                    // set when a game ends, keeps whatever text is already laid out.
                    switch (state.viewMode) {
                        case 1:
                            state.showTextBox(state.storyText, 126, 120);
                            break;
                        case 2:
                            state.showTextBox(state.promoText, 126, 120);
                            break;
                    }
                } else if ((state.pendingAction == 11) || (state.pendingAction == 12)) {} else if (state.pendingAction == 13) {
                    // shop between days
                    state.deadFlag = 0;
                    // When confirmMode is set the text buffers are kept.
                    if (!state.confirmMode) state.clearTextBuffers();
                    state.popupFlag = 1;
                    // The surplus of warmth over the day's target is paid into bonusMoney.
                    // Example: warmth 130 with trayTop 100 adds 30.
                    state.bonusFlag = state.warmth - state.trayTop;
                    state.bonusMoney += state.bonusFlag;
                    // Each item gets a new price of 1 + randomInt(30) on every shop visit.
                    for (int index = 0; index < 5; index++) state.itemCounts[index] = 1 + state.randomInt(30);
                    // The cursor starts on the first item slot. Slot positions are compared
                    // exactly on the shop screen, so these numbers must match the ones used there.
                    state.cursorX = 23;
                    state.cursorY = 140;
                    // menuIndex picks which four of the five items are offered. 1 leaves out item
                    // 4, 2 leaves out item 2, 3 leaves out item 1, 4 leaves out item 0, and any
                    // other value leaves out item 3.
                    state.menuIndex = state.randomInt(5);
                    // Every item is made unavailable first, so only the four listed in
                    // ratingLevels become buyable below.
                    for (int index = 0; index < 5; index++) {
                        state.ownedItems[index] = 0;
                        state.usedItems[index] = 0;
                    }
                    if (state.menuIndex == 1) {
                        state.ratingLevels[0] = 0;
                        state.ratingLevels[1] = 1;
                        state.ratingLevels[2] = 2;
                        state.ratingLevels[3] = 3;
                    } else if (state.menuIndex == 2) {
                        state.ratingLevels[0] = 0;
                        state.ratingLevels[1] = 1;
                        state.ratingLevels[2] = 3;
                        state.ratingLevels[3] = 4;
                    } else if (state.menuIndex == 3) {
                        state.ratingLevels[0] = 0;
                        state.ratingLevels[1] = 2;
                        state.ratingLevels[2] = 3;
                        state.ratingLevels[3] = 4;
                    } else if (state.menuIndex == 4) {
                        state.ratingLevels[0] = 1;
                        state.ratingLevels[1] = 2;
                        state.ratingLevels[2] = 3;
                        state.ratingLevels[3] = 4;
                    } else {
                        state.ratingLevels[0] = 0;
                        state.ratingLevels[1] = 1;
                        state.ratingLevels[2] = 2;
                        state.ratingLevels[3] = 4;
                    }
                    // Turns the four ratingLevels entries into ownedItems flags. On the shop
                    // screen a value of 1 means the item can be bought, and buying sets it back to
                    // 0.
                    for (int index = 0; index < 4; index++) {
                        if (state.ratingLevels[index] == 0) state.ownedItems[0] = 1;
                        if (state.ratingLevels[index] == 1) state.ownedItems[1] = 1;
                        if (state.ratingLevels[index] == 2) state.ownedItems[2] = 1;
                        if (state.ratingLevels[index] == 3) state.ownedItems[3] = 1;
                        if (state.ratingLevels[index] == 4) state.ownedItems[4] = 1;
                    }
                } else if (state.pendingAction == 1) {
                    // enter the game screen
                    state.actionTimer = 9;
                    // countX 1 enables "continue" on the title menu. A game end or a failed day
                    // sets it back to 0.
                    state.countX = 1;
                    state.overfedFlag = 0;
                    state.richFlag = 0;
                    state.beautyFlag = 0;
                    state.acneFlag = 0;
                    state.poisonFlag = 0;
                    state.sleepyFlag = 0;
                    // The slot flags are reset only here; the shop screen sets them while items
                    // are unavailable.
                    state.slotFlag1 = 0;
                    state.slotFlag2 = 0;
                    state.slotFlag3 = 0;
                    state.slotFlag4 = 0;
                    state.slotFlag5 = 0;
                    // flyerVariant is rerolled with randomInt(2) on every entry.
                    state.flyerVariant = state.randomInt(2);
                    state.healthShowFlag = 0;
                    state.unlockCount = 0;
                    state.warmthShowFlag = 0;
                    state.dayShowFlag = 1;
                    // Starting shadowFlag and hintFlag at 5 makes the first game pass clear them,
                    // together with happyFace and sadFace.
                    state.shadowFlag = 5;
                    state.hintFlag = 5;
                    state.shopRevealed = 1;
                    // gameOverState 0 means a fresh game, so the score and day counters restart. A
                    // resumed game keeps them.
                    if (state.gameOverState == 0) {
                        state.health = 0;
                        state.day = 1;
                        state.weekDay = 1;
                    }
                    // foodCounter selects one of three card layouts, 0 to 2, and wraps to 0 when
                    // it goes past 2.
                    if (state.foodCounter > 2) state.foodCounter = 0;
                    // Cards are dealt only when a new set is due (ingredientTotal 1). Otherwise
                    // the previous cards and their positions stay.
                    if (state.ingredientTotal == 1) {
                        state.ingredientTotal = 0;
                        state.actionTimer = 9;
                        // eventTimer 0 deals four cards from the first group (slots 0-3), three
                        // from the second (4-6) and two from the third (7-8). eventTimer 1 deals
                        // five, two and two. Any other value deals nothing.
                        if (state.eventTimer == 0) {
                            // Level A
                            for (int t = 0; t < 4; t++) {
                                // gameOverState ranges choose the sets: 0-2 A/B/C, 3-6 D/E/F, 7-9
                                // G/H/I, 10-13 J/K/L, 14-16 M/N/O, 17-20 P/Q/R, 21-23 S/T/U, 24-27
                                // V/W/X. Above 27 no card is assigned. The bound passed to
                                // randomInt is set per list and is repeated in all four copies of
                                // this deal (two here, two in the game screen). A change to a list
                                // must be made in every copy.
                                if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                    state.cardType[t] = state.levelFoodSetA[state.randomInt(6)];
                                if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                    state.cardType[t] = state.levelFoodSetD[state.randomInt(4)];
                                if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                    state.cardType[t] = state.levelFoodSetG[state.randomInt(5)];
                                if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                    state.cardType[t] = state.levelFoodSetJ[state.randomInt(4)];
                                if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                    state.cardType[t] = state.levelFoodSetM[state.randomInt(6)];
                                if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                    state.cardType[t] = state.levelFoodSetP[state.randomInt(7)];
                                if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                    state.cardType[t] = state.levelFoodSetS[state.randomInt(8)];
                                if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                    state.cardType[t] = state.levelFoodSetV[state.randomInt(8)];
                            }
                            // Level B
                            for (int t = 4; t < 7; t++) {
                                if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                    state.cardType[t] = state.levelFoodSetB[state.randomInt(4)];
                                if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                    state.cardType[t] = state.levelFoodSetE[state.randomInt(3)];
                                if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                    state.cardType[t] = state.levelFoodSetH[state.randomInt(7)];
                                if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                    state.cardType[t] = state.levelFoodSetK[state.randomInt(5)];
                                if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                    state.cardType[t] = state.levelFoodSetN[state.randomInt(8)];
                                if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                    state.cardType[t] = state.levelFoodSetQ[state.randomInt(6)];
                                if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                    state.cardType[t] = state.levelFoodSetT[state.randomInt(9)];
                                if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                    state.cardType[t] = state.levelFoodSetW[state.randomInt(9)];
                            }
                            // Level C
                            for (int t = 7; t < 9; t++) {
                                if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                    state.cardType[t] = state.levelFoodSetC[state.randomInt(3)];
                                if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                    state.cardType[t] = state.levelFoodSetF[state.randomInt(5)];
                                if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                    state.cardType[t] = state.levelFoodSetI[state.randomInt(6)];
                                if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                    state.cardType[t] = state.levelFoodSetL[state.randomInt(5)];
                                if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                    state.cardType[t] = state.levelFoodSetO[state.randomInt(4)];
                                if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                    state.cardType[t] = state.levelFoodSetR[state.randomInt(5)];
                                if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                    state.cardType[t] = state.levelFoodSetU[state.randomInt(6)];
                                if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                    state.cardType[t] = state.levelFoodSetX[state.randomInt(6)];
                            }
                        } else if (state.eventTimer == 1) {
                            // Level A
                            for (int t = 0; t < 5; t++) {
                                // Same ranges and bounds as the eventTimer 0 deal. Only the slot
                                // counts differ, with slot 4 taking a card from the first group.
                                if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                    state.cardType[t] = state.levelFoodSetA[state.randomInt(6)];
                                if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                    state.cardType[t] = state.levelFoodSetD[state.randomInt(4)];
                                if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                    state.cardType[t] = state.levelFoodSetG[state.randomInt(5)];
                                if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                    state.cardType[t] = state.levelFoodSetJ[state.randomInt(4)];
                                if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                    state.cardType[t] = state.levelFoodSetM[state.randomInt(6)];
                                if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                    state.cardType[t] = state.levelFoodSetP[state.randomInt(7)];
                                if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                    state.cardType[t] = state.levelFoodSetS[state.randomInt(8)];
                                if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                    state.cardType[t] = state.levelFoodSetV[state.randomInt(8)];
                            }
                            // Level B
                            for (int t = 5; t < 7; t++) {
                                if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                    state.cardType[t] = state.levelFoodSetB[state.randomInt(4)];
                                if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                    state.cardType[t] = state.levelFoodSetE[state.randomInt(3)];
                                if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                    state.cardType[t] = state.levelFoodSetH[state.randomInt(7)];
                                if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                    state.cardType[t] = state.levelFoodSetK[state.randomInt(5)];
                                if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                    state.cardType[t] = state.levelFoodSetN[state.randomInt(8)];
                                if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                    state.cardType[t] = state.levelFoodSetQ[state.randomInt(6)];
                                if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                    state.cardType[t] = state.levelFoodSetT[state.randomInt(9)];
                                if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                    state.cardType[t] = state.levelFoodSetW[state.randomInt(9)];
                            }
                            // Level C
                            for (int t = 7; t < 9; t++) {
                                if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                    state.cardType[t] = state.levelFoodSetC[state.randomInt(3)];
                                if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                    state.cardType[t] = state.levelFoodSetF[state.randomInt(5)];
                                if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                    state.cardType[t] = state.levelFoodSetI[state.randomInt(6)];
                                if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                    state.cardType[t] = state.levelFoodSetL[state.randomInt(5)];
                                if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                    state.cardType[t] = state.levelFoodSetO[state.randomInt(4)];
                                if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                    state.cardType[t] = state.levelFoodSetR[state.randomInt(5)];
                                if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                    state.cardType[t] = state.levelFoodSetU[state.randomInt(6)];
                                if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                    state.cardType[t] = state.levelFoodSetX[state.randomInt(6)];
                            }
                        }
                        // Layout 0 takes x from cardXA and y from cardXB, layout 1 from cardXC and
                        // cardXD, and layout 2 from cardXE and cardXF. Every card goes back to
                        // state 0, which means it is on the table and not carried.
                        if (state.foodCounter == 0) for (int t = 0; t < 9; t++) {
                            state.cardXPos[t] = state.cardXA[t];
                            state.cardYPos[t] = state.cardXB[t];
                            state.cardState[t] = 0;
                        }
                        if (state.foodCounter == 1) for (int t = 0; t < 9; t++) {
                            state.cardXPos[t] = state.cardXC[t];
                            state.cardYPos[t] = state.cardXD[t];
                            state.cardState[t] = 0;
                        }
                        if (state.foodCounter == 2) for (int t = 0; t < 9; t++) {
                            state.cardXPos[t] = state.cardXE[t];
                            state.cardYPos[t] = state.cardXF[t];
                            state.cardState[t] = 0;
                        }
                    }
                    // The moving-card anchor is the position of the last type 24 or 25 card. When
                    // there is no such card, touchX and touchY keep their old values.
                    for (int t = 0; t < 9; t++)
                    if ((state.cardType[t] == 24) || (state.cardType[t] == 25)) {
                        state.touchX = state.cardXPos[t];
                        state.touchY = state.cardYPos[t];
                    }
                    // A gameOverState above 27 clears confirmFlag.
                    if (state.gameOverState > 27) state.confirmFlag = 0;
                    // The day's target comes from speedTable in groups 0-3, 4-7, 8-10, 11-14,
                    // 15-17, 18-21, 22-24 and 25-27. These groups differ from the card set groups,
                    // so gameOverState 3 deals from D/E/F but still uses speedTable[0]. Above 27
                    // trayTop is left unchanged.
                    if (state.selectFlag == 0) {
                        if ((state.gameOverState == 0) || ((state.gameOverState > 0) && (state.gameOverState < 3)) || (state.gameOverState == 3))
                            state.trayTop = state.speedTable[0];
                        if ((state.gameOverState == 4) || ((state.gameOverState > 4) && (state.gameOverState < 7)) || (state.gameOverState == 7))
                            state.trayTop = state.speedTable[1];
                        if ((state.gameOverState == 8) || ((state.gameOverState > 8) && (state.gameOverState < 10)) || (state.gameOverState == 10))
                            state.trayTop = state.speedTable[2];
                        if ((state.gameOverState == 11) || ((state.gameOverState > 11) && (state.gameOverState < 14)) || (state.gameOverState == 14))
                            state.trayTop = state.speedTable[3];
                        if ((state.gameOverState == 15) || ((state.gameOverState > 15) && (state.gameOverState < 17)) || (state.gameOverState == 17))
                            state.trayTop = state.speedTable[4];
                        if ((state.gameOverState == 18) || ((state.gameOverState > 18) && (state.gameOverState < 21)) || (state.gameOverState == 21))
                            state.trayTop = state.speedTable[5];
                        if ((state.gameOverState == 22) || ((state.gameOverState > 22) && (state.gameOverState < 24)) || (state.gameOverState == 24))
                            state.trayTop = state.speedTable[6];
                        if ((state.gameOverState == 25) || ((state.gameOverState > 25) && (state.gameOverState < 27)) || (state.gameOverState == 27))
                            state.trayTop = state.speedTable[7];
                    } else {
                        // With selectFlag on, the target is 20 higher. Example: a speedTable entry
                        // of 100 gives 120.
                        if ((state.gameOverState == 0) || ((state.gameOverState > 0) && (state.gameOverState < 3)) || (state.gameOverState == 3))
                            state.trayTop = state.speedTable[0] + 20;
                        if ((state.gameOverState == 4) || ((state.gameOverState > 4) && (state.gameOverState < 7)) || (state.gameOverState == 7))
                            state.trayTop = state.speedTable[1] + 20;
                        if ((state.gameOverState == 8) || ((state.gameOverState > 8) && (state.gameOverState < 10)) || (state.gameOverState == 10))
                            state.trayTop = state.speedTable[2] + 20;
                        if ((state.gameOverState == 11) || ((state.gameOverState > 11) && (state.gameOverState < 14)) || (state.gameOverState == 14))
                            state.trayTop = state.speedTable[3] + 20;
                        if ((state.gameOverState == 15) || ((state.gameOverState > 15) && (state.gameOverState < 17)) || (state.gameOverState == 17))
                            state.trayTop = state.speedTable[4] + 20;
                        if ((state.gameOverState == 18) || ((state.gameOverState > 18) && (state.gameOverState < 21)) || (state.gameOverState == 21))
                            state.trayTop = state.speedTable[5] + 20;
                        if ((state.gameOverState == 22) || ((state.gameOverState > 22) && (state.gameOverState < 24)) || (state.gameOverState == 24))
                            state.trayTop = state.speedTable[6] + 20;
                        if ((state.gameOverState == 25) || ((state.gameOverState > 25) && (state.gameOverState < 27)) || (state.gameOverState == 27))
                            state.trayTop = state.speedTable[7] + 20;
                    }
                    // On a fresh game all five items are marked available.
                    if (state.gameOverState == 0) for (int index = 0; index < 5; index++) {
                        state.ownedItems[index] = 1;
                    }
                } else if (state.pendingAction == 2) {
                    state.resetGameState();
                } else if (state.pendingAction == 88) {
                    // anyKeyFlag is cleared so that only a key pressed after the fade can end the
                    // wait on screen 88. Outside confirmMode the progress is reset to no game in
                    // progress.
                    state.anyKeyFlag = 0;
                    if (!state.confirmMode) {
                        state.clearTextBuffers();
                        state.charFlag = 0;
                        state.startFlag = 0;
                        state.gameOverState = 0;
                        state.day = 0;
                    }
                }
                // This step runs for every pendingAction except 99. Setting pendingAction to -1
                // marks that no screen is waiting to be prepared.
                state.screenState = state.pendingAction;
                state.pendingAction = -1;
                state.transitionMode -= 1;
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
        // Runs after every transition tick, including the screen change, so keys pressed during
        // any phase are dropped.
        state.clearKeyFlags();
    }
    /**
     * The loop only ends through dsmm.running. While state.suspended is set, no game logic and no
     * repaint runs; only the running check repeats.
     */
    public void run() {
        while (true) {
            if (!dsmm.running) {
                canvas.quit();
                return;
            }
            if (!state.suspended) {
                // demoBlink wraps long before it could overflow an int. At one pass per 50 ms or
                // more, 99999999 ticks take at least 58 days.
                state.demoBlink++;
                if (state.demoBlink > 99999999) state.demoBlink = 0;
                // Sets the pace to at most 20 passes a second. Tick-based timings elsewhere assume
                // this interval.
                pause(50);
                // Screen logic stops while a transition runs.
                if (state.transitionMode != 0) {
                    update();
                } else {
                    // The next pass sees running false and calls canvas.quit().
                    if (state.screenState == 99) {
                        dsmm.running = false;
                    } else if (state.screenState == 0 - 3) { // splash screens
                        // The first splash stays for 41 passes, about 2 s, and the second for 23
                        // more. idleTicks is reset only when the first one ends.
                        state.idleTicks++;
                        if (state.idleTicks > 40) {
                            state.screenState = 0 - 2;
                            state.idleTicks = 0;
                            state.clearKeyFlags();
                        }
                    } else if (state.screenState == 0 - 2) {
                        state.idleTicks++;
                        if (state.idleTicks > 22) {
                            state.screenState = 0 - 1;
                            state.clearKeyFlags();
                        }
                    } else if (state.screenState == 0 - 1) {
                        // Blocks this thread for up to 36 × 100 ms = 3.6 s, with no repaint during
                        // that time. Soft-right cuts the wait short.
                        for (int t = 0; t < 36; t++) {
                            pause(100);
                            if (state.softRightFlag == 1) {
                                state.softRightFlag = 0;
                                break;
                            }
                        }
                        // Once the wait ends, a fade to the title menu starts.
                        state.pendingAction = 3;
                        state.transitionMode = 3;
                    } else if (state.screenState == 0) {
                        // The story page is rebuilt and scrolled to the top on every pass. Nothing
                        // on this screen starts a transition.
                        state.clearTextBuffers();
                        state.setPageText(state.storyText);
                        state.layoutPageText(130, 120);
                        state.pageIndex = 0;
                        state.textOffset = 0;
                    } else if (state.screenState == 3) { // title menu
                        // The menu has entries 0 to 5 and wraps at both ends.
                        if ((state.leftMoveFlag == 1) || (state.upMoveFlag == 1)) {
                            state.leftMoveFlag = 0;
                            state.upMoveFlag = 0;
                            // With countX 0 there is no game to continue, so moving up from 2 goes
                            // 1 → 0.
                            if (state.countX == 0) {
                                state.frameIndex--;
                                if (state.frameIndex == 1) state.frameIndex = 0; // "continue" is skipped without a saved game
                            } else {
                                state.frameIndex--;
                            }
                            // Example: up from 0 goes to -1 and wraps to 5.
                            if (state.frameIndex < 0) state.frameIndex = 5;
                        } else if ((state.rightMoveFlag == 1) || (state.downMoveFlag == 1)) {
                            state.rightMoveFlag = 0;
                            state.downMoveFlag = 0;
                            if (state.countX == 0) {
                                state.frameIndex++;
                                // With countX 0, down from 0 skips 1 and lands on 2.
                                if (state.frameIndex == 1) state.frameIndex = 2;
                            } else {
                                state.frameIndex++;
                            }
                            if (state.frameIndex > 5) state.frameIndex = 0;
                        } else {
                            if (state.fireReleased == 1) {
                                state.fireReleased = 0;
                                // Starts a new game. resetGameState() runs first, so the fields
                                // set after it have these values whatever it does.
                                if (state.frameIndex == 0) {
                                    state.battleMode = true;
                                    state.resetGameState();
                                    state.pendingAction = 1;
                                    state.transitionMode = 3;
                                    state.weekDay = 1;
                                    state.gameOverState = 0;
                                    state.day = 1;
                                    state.item1Flag = 0;
                                    state.item2Flag = 0;
                                    state.item3Flag = 0;
                                    state.healthTier = 0;
                                    state.warmthTier = 0;
                                    state.difficulty = 0;
                                    state.eventTimer = 0;
                                } else if (state.frameIndex == 1) {
                                    // charFlag 1 jumps straight to the shop screen without a fade
                                    // and without the shop preparation. Prices and offered items
                                    // keep whatever values they had.
                                    if (state.charFlag == 1) {
                                        state.charFlag = 0;
                                        state.screenState = 13;
                                        state.battleMode = true;
                                    } else if (state.countX != 0) {
                                        state.pendingAction = 1;
                                        state.transitionMode = 3;
                                        state.battleMode = true;
                                    }
                                } else if (state.frameIndex == 2) {
                                    // Entry 2 opens the options screen, entries 3 and 4 open the
                                    // help pages (viewMode 1 or 2), and entry 5 asks for exit.
                                    state.pendingAction = 10;
                                    state.transitionMode = 3;
                                } else if (state.frameIndex == 3) {
                                    state.mapReady = 1;
                                    state.pendingAction = 8;
                                    state.transitionMode = 3;
                                    state.viewMode = 1;
                                } else if (state.frameIndex == 4) {
                                    state.pendingAction = 8;
                                    state.transitionMode = 3;
                                    state.viewMode = 2;
                                } else if (state.frameIndex == 5) {
                                    state.screenState = 99;
                                }
                                state.clearKeyFlags();
                            } else {
                                // While confirmMode is set, both soft key flags set together
                                // return to the game without fire.
                                if (state.confirmMode)
                                    if ((state.softKeyFlag == 1) && (state.softRightFlag == 1)) {
                                        state.pendingAction = 1;
                                        state.transitionMode = 3;
                                        state.confirmMode = false;
                                        state.battleMode = true;
                                        state.clearKeyFlags();
                                    }
                            }
                        }
                    } else if (state.screenState == 8) { // help pages
                        // mapReady is set again on every pass of the help screen.
                        state.mapReady = 1;
                        if (state.upMoveFlag == 1) {
                            state.upMoveFlag = 0;
                            state.scrollPageUp();
                        } else if (state.downMoveFlag == 1) {
                            state.downMoveFlag = 0;
                            state.scrollPageDown();
                        } else {
                            // back
                            if ((state.softRightFlag == 1) || (state.softKeyFlag == 1)) {
                                state.softKeyFlag = 0;
                                state.softRightFlag = 0;
                                state.clearKeyFlags();
                                state.pendingAction = 3;
                                state.transitionMode = 3;
                            } else if ((state.rightMoveFlag == 1) && (state.viewMode == 1)) {
                                state.rightMoveFlag = 0;
                                state.viewMode = 3;
                                state.showTextBox(state.foodGuideText, 126, 120);
                            } else if ((state.leftMoveFlag == 1) && (state.viewMode == 1)) {
                                // Page 5 calls no showTextBox, so it keeps the text laid out
                                // before.
                                state.leftMoveFlag = 0;
                                state.viewMode = 5;
                            } else if ((state.rightMoveFlag == 1) && (state.viewMode == 3)) {
                                state.rightMoveFlag = 0;
                                state.viewMode = 4;
                                state.showTextBox(state.tutorialText, 126, 120);
                            } else if ((state.rightMoveFlag == 1) && (state.viewMode == 4)) {
                                state.rightMoveFlag = 0;
                                state.viewMode = 5;
                            } else if ((state.leftMoveFlag == 1) && (state.viewMode == 5)) {
                                state.leftMoveFlag = 0;
                                state.viewMode = 4;
                                state.showTextBox(state.tutorialText, 126, 120);
                            } else if ((state.rightMoveFlag == 1) && (state.viewMode == 5)) {
                                state.rightMoveFlag = 0;
                                state.viewMode = 1;
                                state.showTextBox(state.storyText, 126, 120);
                            } else if ((state.leftMoveFlag == 1) && (state.viewMode == 4)) {
                                state.leftMoveFlag = 0;
                                state.viewMode = 3;
                                state.showTextBox(state.foodGuideText, 126, 120);
                            } else if ((state.leftMoveFlag == 1) && (state.viewMode == 3)) {
                                state.leftMoveFlag = 0;
                                state.viewMode = 1;
                                state.showTextBox(state.storyText, 126, 120);
                            }
                        }
                    } else if (state.screenState == 10) { // options
                        // cancel: restore the saved choices
                        if ((state.softRightFlag == 1) || (state.softKeyFlag == 1)) {
                            state.softKeyFlag = 0;
                            state.softRightFlag = 0;
                            // Cancel restores the stored values into both the edited and the
                            // working fields. Sound is switched on only when the restored choice
                            // is 0.
                            state.newGameFlag = state.doFlag;
                            state.intFlag = state.flashCount;
                            state.selectFlag = state.newGameFlag;
                            state.choiceIndex = state.intFlag;
                            if (state.intFlag == 0) SoundManager.soundOn = true;
                            state.pendingAction = 3;
                            state.transitionMode = 3;
                        }
                        // confirm: store the choices
                        if (state.fireReleased == 1) {
                            // Confirm copies the edited values into the stored ones and applies
                            // the sound choice at once: 0 means sound on, anything else off.
                            state.doFlag = state.newGameFlag;
                            state.flashCount = state.intFlag;
                            state.pendingAction = 3;
                            state.transitionMode = 3;
                            // choiceIndex and intFlag are toggled together, so at this point they
                            // agree.
                            if (state.choiceIndex == 0) {
                                state.muteFlag = 0;
                                SoundManager.soundOn = true;
                            } else {
                                state.muteFlag = 1;
                                SoundManager.soundOn = false;
                            }
                            state.fireReleased = 0;
                        }
                        // bedFlag 1 focuses the sound row (choiceIndex) and bedFlag 0 the
                        // selectFlag row. Left and right both toggle, and the else-if chain allows
                        // one toggle per pass.
                        if (state.bedFlag == 1) {
                            if (state.softRightFlag == 1) {
                                state.softRightFlag = 0;
                            } else if ((state.choiceIndex == 0) && (state.rightMoveFlag == 1)) {
                                state.choiceIndex = 1;
                                state.intFlag = 1;
                                state.rightMoveFlag = 0;
                            } else if ((state.choiceIndex == 1) && (state.rightMoveFlag == 1)) {
                                state.choiceIndex = 0;
                                state.intFlag = 0;
                                state.rightMoveFlag = 0;
                            } else if ((state.choiceIndex == 0) && (state.leftMoveFlag == 1)) {
                                state.choiceIndex = 1;
                                state.intFlag = 1;
                                state.leftMoveFlag = 0;
                            } else if ((state.choiceIndex == 1) && (state.leftMoveFlag == 1)) {
                                state.choiceIndex = 0;
                                state.intFlag = 0;
                                state.leftMoveFlag = 0;
                            }
                        } else {
                            // Each of these four blocks clears the move flag it used, so the later
                            // block that tests the opposite selectFlag value does not flip it
                            // straight back in the same pass. Without those clears one press would
                            // toggle twice and change nothing.
                            if ((state.selectFlag == 0) && (state.rightMoveFlag == 1)) {
                                state.selectFlag = 1;
                                state.newGameFlag = 1;
                                state.rightMoveFlag = 0;
                            }
                            if ((state.selectFlag == 0) && (state.leftMoveFlag == 1)) {
                                state.selectFlag = 1;
                                state.newGameFlag = 1;
                                state.leftMoveFlag = 0;
                            }
                            if ((state.selectFlag == 1)&& (state.rightMoveFlag == 1)) {
                                state.selectFlag = 0;
                                state.newGameFlag = 0;
                                state.rightMoveFlag = 0;
                            }
                            if ((state.selectFlag == 1)&&  (state.leftMoveFlag == 1)) {
                                state.selectFlag = 0;
                                state.newGameFlag = 0;
                                state.leftMoveFlag = 0;
                            }
                        }

                        // Down moves the focus to the selectFlag row and up moves it back. The two
                        // use different flags, so one press cannot bounce between rows.
                        if ((state.bedFlag == 1) && (state.downMoveFlag == 1)) {
                            state.bedFlag = 0;
                            state.downMoveFlag = 0;
                        }
                        if ((state.bedFlag == 0) && (state.upMoveFlag == 1)) {
                            state.bedFlag = 1;
                            state.upMoveFlag = 0;
                        }
                        state.clearKeyFlags();
                    } else if (state.screenState == 12) {
                    } else if (state.screenState == 13) { // shop
                        // A slot flag is set while its item is unavailable and is not cleared on
                        // this screen. Entering the game screen clears them.
                        if (state.ownedItems[0] == 0) state.slotFlag1 = 1;
                        if (state.ownedItems[1] == 0) state.slotFlag2 = 1;
                        if (state.ownedItems[2] == 0) state.slotFlag3 = 1;
                        if (state.ownedItems[3] == 0) state.slotFlag4 = 1;
                        if (state.ownedItems[4] == 0) state.slotFlag5 = 1;
                        // The cursor code runs only while the info popup is closed.
                        if (state.popupFlag == 0) {
                            // first item
                            if ((state.cursorX == 23) && (state.cursorY == 140)) {
                                // The tip shows only while crossFlag is 0. A failed buy raises
                                // crossFlag, so moneyHintText stays until the cursor moves.
                                if ((state.ownedItems[0] == 1) && (state.crossFlag == 0))
                                    state.showTextAt(state.tipForkText, 158, 120);
                                if ((state.ownedItems[0] == 1) && (state.fireReleased == 1)) {
                                    state.fireReleased = 0;
                                    // Taken together the two tests mean bonusMoney < price, so an
                                    // exact amount still buys. Example: a price of 10 with 10
                                    // money buys and leaves 0, while 9 money shows moneyHintText
                                    // instead.
                                    if ((state.bonusMoney <= state.itemCounts[0]) && (state.bonusMoney != state.itemCounts[0])) {
                                        state.showFlag = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        // crossFlag counts failed buys and goes back to 0 on the
                                        // 11th, which lets the tip show again.
                                        state.crossFlag += 1;
                                        if (state.crossFlag > 10) state.crossFlag = 0;
                                    } else {
                                        // The item cannot be bought again until the next shop
                                        // preparation, so each item can be bought once per visit.
                                        state.ownedItems[0] = 0;
                                        // The checks run from the highest charge down, so each
                                        // purchase adds one level. Starting from none: item1Flag,
                                        // then item2Flag, then item3Flag. Reversing the order
                                        // would set several flags from one buy. The charges are
                                        // spent in the same order, item1Flag first, when up is
                                        // pressed during a pull-back.
                                        if (state.item2Flag == 1) state.item3Flag = 1;
                                        if (state.item1Flag == 1) state.item2Flag = 1;
                                        if (state.item1Flag == 0) state.item1Flag = 1;
                                        state.bonusMoney -= state.itemCounts[0];
                                    }
                                }
                                // Right and left wrap through the slots first → second → third →
                                // fourth → fifth → leave → first. Each move clears its flags
                                // before the next slot's block runs later in this same pass, so
                                // one press moves one slot. That block can still show its tip in
                                // the same pass because crossFlag is 0.
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    // Slots are found by exact coordinates. A move target must
                                    // match the numbers tested by the destination block.
                                    state.cursorX = 52;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 143;
                                    state.cursorY = 190;
                                }
                            }

                            // second item
                            if ((state.cursorX == 52) && (state.cursorY == 140)) {
                                if ((state.ownedItems[1] == 1) && (state.crossFlag == 0))
                                    state.showTextAt(state.tipWaterText, 158, 120);
                                if ((state.ownedItems[1] == 1) && (state.fireReleased == 1)) {
                                    state.fireReleased = 0;
                                    if ((state.bonusMoney <= state.itemCounts[1]) && (state.bonusMoney != state.itemCounts[1])) {
                                        state.showFlag = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        state.crossFlag = state.crossFlag + 1;
                                        if (state.crossFlag > 10) state.crossFlag = 0;
                                    } else {
                                        state.ownedItems[1] = 0;
                                        // Water speeds the next day's pull-back (difficulty 1),
                                        // and the flyer gives the next deal fewer junk foods
                                        // (eventTimer 1).
                                        state.difficulty = 1;
                                        state.bonusMoney -= state.itemCounts[1];
                                    }
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    state.cursorX = 83;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 23;
                                    state.cursorY = 140;
                                }
                            }

                            // third item
                            if ((state.cursorX == 83) && (state.cursorY == 140)) {
                                if ((state.ownedItems[2] == 1) && (state.crossFlag == 0))
                                    state.showTextAt(state.tipFlyerText, 158, 120);
                                if ((state.ownedItems[2] == 1) && (state.fireReleased == 1)) {
                                    state.fireReleased = 0;
                                    if ((state.bonusMoney <= state.itemCounts[2]) && (state.bonusMoney != state.itemCounts[2])) {
                                        state.showFlag = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        state.crossFlag += 1;
                                        if (state.crossFlag > 10) state.crossFlag = 0;
                                    } else {
                                        state.ownedItems[2] = 0;
                                        state.eventTimer = 1;
                                        state.bonusMoney -= state.itemCounts[2];
                                    }
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    state.cursorX = 111;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 52;
                                    state.cursorY = 140;
                                }
                            }

                            // fourth item
                            if ((state.cursorX == 111) && (state.cursorY == 140)) {
                                if ((state.ownedItems[3] == 1) && (state.crossFlag == 0))
                                    state.showTextAt(state.tipTeaText, 158, 120);
                                if ((state.ownedItems[3] == 1) && (state.fireReleased == 1)) {
                                    state.fireReleased = 0;
                                    if ((state.bonusMoney <= state.itemCounts[3]) && (state.bonusMoney != state.itemCounts[3])) {
                                        state.showFlag = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        state.crossFlag += 1;
                                        if (state.crossFlag > 10) state.crossFlag = 0;
                                    } else {
                                        state.ownedItems[3] = 0;
                                        state.warmthTier = 1;
                                        state.bonusMoney -= state.itemCounts[3];
                                    }
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    state.cursorX = 145;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 83;
                                    state.cursorY = 140;
                                }
                            }

                            // fifth item
                            if ((state.cursorX == 145) && (state.cursorY == 140)) {
                                if ((state.ownedItems[4] == 1) && (state.crossFlag == 0))
                                    state.showTextAt(state.tipWineText, 158, 120);
                                if ((state.ownedItems[4] == 1) && (state.fireReleased == 1)) {
                                    state.fireReleased = 0;
                                    if ((state.bonusMoney <= state.itemCounts[4])
                                            && (state.bonusMoney != state.itemCounts[4])) {
                                        state.showFlag = 1;
                                        state.showTextAt(state.moneyHintText, 125, 120);
                                        state.crossFlag += 1;
                                        if (state.crossFlag > 10) state.crossFlag = 0;
                                    } else {
                                        state.ownedItems[4] = 0;
                                        state.healthTier = 1;
                                        state.bonusMoney -= state.itemCounts[4];
                                    }
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    // Right from the fifth item goes to the leave slot.
                                    state.cursorX = 143;
                                    state.cursorY = 190;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 111;
                                    state.cursorY = 140;
                                }
                            }

                            // leave the shop
                            if ((state.cursorX == 143) && (state.cursorY == 190)) {
                                // Both fireFlag and fireReleased leave from this slot, through the
                                // screen 88 wait.
                                if ((state.fireFlag == 1)
                                        || (state.fireReleased == 1)) {
                                    state.fireReleased = 0;
                                    state.fireFlag = 0;
                                    state.pendingAction = 88;
                                    state.transitionMode = 3;
                                    state.battleMode = true;
                                }
                                if ((state.rightHeld == 1) || (state.rightMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.rightHeld = 0;
                                    state.rightMoveFlag = 0;
                                    state.cursorX = 23;
                                    state.cursorY = 140;
                                }
                                if ((state.leftHeld == 1) || (state.leftMoveFlag == 1)) {
                                    state.crossFlag = 0;
                                    state.leftHeld = 0;
                                    state.leftMoveFlag = 0;
                                    state.cursorX = 145;
                                    state.cursorY = 140;
                                }
                            }

                            // Down opens the info page for itemTotal from any slot.
                            if ((state.downHeld == 1) || (state.downMoveFlag == 1)) {
                                state.crossFlag = 0;
                                state.downHeld = 0;
                                state.downMoveFlag = 0;
                                state.popupFlag = 1;
                            }
                            // The soft keys leave the shop from any slot.
                            if ((state.softKeyFlag == 1) || (state.softRightFlag == 1)) {
                                state.crossFlag = 0;
                                state.pendingAction = 88;
                                state.transitionMode = 3;
                                state.battleMode = true;
                                state.softKeyFlag = 0;
                                state.softRightFlag = 0;
                            }
                        }

                        // While the popup is open, its page is cleared and laid out again on every
                        // pass and scrolled to the top. The preparation opens it, so the shop
                        // starts on this page.
                        if (state.popupFlag == 1) {
                            state.clearTextBuffers();
                            // itemTotal runs from 1 to 19. Above 19 it wraps to 1. With 0 or less,
                            // no page is set and the buffers stay empty.
                            if (state.itemTotal > 19) state.itemTotal = 1;
                            if (state.itemTotal == 1) {
                                state.setPageText(state.eggInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 2) {
                                state.setPageText(state.carrotInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 3) {
                                state.setPageText(state.appleInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 4) {
                                state.setPageText(state.tomatoInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 5) {
                                state.setPageText(state.milkInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 6) {
                                state.setPageText(state.beefInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 7) {
                                state.setPageText(state.fishInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 8) {
                                state.setPageText(state.mushroomInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 9) {
                                state.setPageText(state.soyInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 10) {
                                state.setPageText(state.fatInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 11) {
                                state.setPageText(state.honeyInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 12) {
                                state.setPageText(state.colaInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 13) {
                                state.setPageText(state.iceCreamInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 14) {
                                state.setPageText(state.burgerInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 15) {
                                state.setPageText(state.instantNoodleInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 16) {
                                state.setPageText(state.friedChickenInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 17) {
                                state.setPageText(state.chipsInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 18) {
                                state.setPageText(state.kebabInfo);
                                state.layoutPageText(126, 120);
                            }
                            if (state.itemTotal == 19) {
                                state.setPageText(state.pickledInfo);
                                state.layoutPageText(126, 120);
                            }
                            state.pageIndex = 0;
                            state.textOffset = 0;
                        }
                        // Up or fire closes the popup. Opening with down and closing happen in the
                        // same pass only if up or fire was also pressed then.
                        if ((state.popupFlag == 1)
                                && ((state.upHeld == 1) || (state.upMoveFlag == 1) || (state.fireFlag == 1) || (state.fireReleased == 1))) {
                            state.upHeld = 0;
                            state.upMoveFlag = 0;
                            state.fireFlag = 0;
                            state.fireReleased = 0;
                            state.popupFlag = 0;
                        }
                        state.clearKeyFlags();
                    } else if (state.screenState == 11) {
                        // Spins with no sleep and no repaint until either soft key flag is set by
                        // the key handler.
                        while ((state.softKeyFlag != 1) && (state.softRightFlag != 1)) {
                        }
                        state.softRightFlag = 0;
                        state.clearKeyFlags();
                        state.pendingAction = 3;
                        state.transitionMode = 3;
                    } else if (state.screenState == 2) {
                    } else if (state.screenState == 5) { // week result
                        // tryFlag counts passes while any result flag is up.
                        if ((state.poisonFlag == 1) || (state.acneFlag == 1) || (state.sleepyFlag == 1) || (state.beautyFlag == 1) || (state.overfedFlag == 1) || (state.richFlag == 1)) {
                            state.tryFlag += 1;
                        }
                        // Continues on fire, or by itself after 100000 passes, which is at least
                        // 5000 s at 50 ms a pass.
                        if ((state.tryFlag > 100000) || (state.fireReleased == 1)) {
                            state.fireReleased = 0;
                            state.tryFlag = 0;
                            // A normal week end moves on only when gameOverState equals day.
                            // Otherwise nothing changes and fire can be pressed again.
                            if ((state.confirmFlag == 0) && (state.gameOverState < 27)) {
                                if (state.itemTotal > 19) state.itemTotal = 1;
                                if (state.weekDay > 7) state.weekDay = 1;
                                state.healthTier = 0;
                                state.warmthTier = 0;
                                state.difficulty = 0;
                                state.eventTimer = 0;
                                // Advancing here is what moves the week, the day and the card
                                // layout forward before the shop.
                                if (state.gameOverState == state.day) {
                                    state.weekDay += 1;
                                    state.day += 1;
                                    state.foodCounter += 1;
                                    state.pendingAction = 13;
                                    state.transitionMode = 3;
                                }
                            } else if ((state.gameOverState == 27) || (state.confirmFlag == 1)) {
                                // countX 0 removes "continue" from the title menu.
                                state.countX = 0;
                                state.overfedFlag = 0;
                                state.richFlag = 0;
                                state.beautyFlag = 0;
                                state.acneFlag = 0;
                                state.poisonFlag = 0;
                                state.sleepyFlag = 0;
                                // backgroundFlag is cleared so the name wait below waits for a
                                // fresh value.
                                state.backgroundFlag = false;
                                requestExit();
                                state.hiddenOnce = false;
                                // a new high score asks for the player's name
                                for (int n = 0; n < state.rankings.size; n++)
                                    if (state.health > state.rankings.scores[n]) {
                                        state.hiddenOnce = true;
                                        break;
                                    }
                                if (state.hiddenOnce && !state.backgroundFlag) {
                                    // After show() this thread polls every 50 ms until
                                    // state.backgroundFlag becomes true. No repaint runs from this
                                    // loop until then.
                                    level = new NameInputForm(canvas.display, state, state.health, state.warmth);
                                    level.show();
                                    while (!state.backgroundFlag) pause(50);
                                }
                                state.confirmFlag = 0;
                                state.mapReady = 1;
                                // Clears the stored options. SoundManager.soundOn is not touched.
                                state.doFlag = 0;
                                state.flashCount = 0;
                                state.newGameFlag = 0;
                                state.intFlag = 0;
                                state.pendingAction = 8;
                                // The game ends on help page 5, which opens no new text box in the
                                // help preparation.
                                state.viewMode = 5;
                                state.transitionMode = 3;
                            }
                        }
                    } else if (state.screenState == 1) { // playing
                        // A shot starts only when the pointer is idle, time is left and the day
                        // banner is gone. Fire is used up even when the shot is refused.
                        if ((state.highlightTimer == 0) && (state.timeLeft != 0)) {
                            if ((state.fireReleased == 1) || (state.fireFlag == 1)) {
                                state.fireReleased = 0;
                                state.fireFlag = 0;
                                if (state.dayShowFlag == 0) {
                                    state.highlightTimer = 1;
                                }
                            }
                        }
                        // The soft keys toggle confirmMode. While it is set, the swing, shots,
                        // moving cards and the timer below all stop.
                        if ((state.softKeyFlag == 1) || (state.softRightFlag == 1)) {
                            state.softKeyFlag = 0;
                            state.softRightFlag = 0;
                            if (!state.confirmMode) {
                                state.confirmMode = true;
                                state.frameIndex = 1;
                                state.showPause = 1;
                            } else {
                                state.confirmMode = false;
                                state.showPause = 0;
                            }
                        }
                        // The game screen does nothing until battleMode is set.
                        if (state.battleMode) {
                            // The day banner stays for 3 passes: dayShowTicks reaches 3 on the
                            // third and the banner is cleared.
                            if (state.dayShowFlag == 1) state.dayShowTicks += 1;
                            if (state.dayShowTicks > 2) {
                                state.dayShowFlag = 0;
                                state.dayShowTicks = 0;
                            }
                            // stepsPerDay is a tenth of trayTop. A trayTop below 10 makes it 0,
                            // and the next line then divides by zero; the ArithmeticException
                            // leaves run() and ends this thread. Example: trayTop 120 gives 12,
                            // and a warmth of 60 gives a bar of 5.
                            state.stepsPerDay = state.trayTop / 10;
                            state.upperGauge = state.warmth / state.stepsPerDay;
                            if (state.upperGauge > 10) state.upperGauge = 10;
                            // Measures the amount above the target in units of 10, because 10 *
                            // stepsPerDay is trayTop rounded down to a multiple of 10. Example:
                            // trayTop 120 and warmth 150 give 3, while warmth 60 gives -6.
                            // Only the upper end is capped.
                            state.lowerGauge = (state.warmth - (10 * state.stepsPerDay)) / 10;
                            if (state.lowerGauge > 10) state.lowerGauge = 10;
                            // A failed day sets confirmFlag, and the next pass goes to the week
                            // result screen. There the preparation turns it into poisonFlag and
                            // the game ends.
                            if (state.confirmFlag != 0) {
                                state.mapReady = 1;
                                state.countX = 0;
                                state.pendingAction = 5;
                                state.transitionMode = 3;
                            }
                            // After a catch, the health indicator shows from unlockCount 1 until
                            // 3, then the warmth indicator until unlockCount passes 4. Then both
                            // reset and ingredientCount is cleared.
                            if (state.unlockCount > 4) {
                                state.warmthShowFlag = 0;
                                state.unlockCount = 0;
                                state.ingredientCount = 0;
                            }
                            if (state.unlockCount == 3) {
                                state.healthShowFlag = 0;
                                state.warmthShowFlag = 1;
                            }
                            if (state.unlockCount == 1) {
                                state.healthShowFlag = 1;
                            }
                            // sadFace and hintFlag stay set for a few counted passes after a
                            // catch that lowered health. happyFace and shadowFlag do the same
                            // after one that raised it.
                            if (state.hintFlag > 4) {
                                state.hintFlag = 0;
                                state.sadFace = 0;
                            }
                            if (state.shadowFlag > 4) {
                                state.shadowFlag = 0;
                                state.happyFace = 0;
                            }
                            // healthDelta is read while ingredientCount is 1, so it is
                            // expected to hold the delta of the last applied card.
                            if (state.ingredientCount == 1) {
                                state.unlockCount += 1;
                                if (state.healthDelta > 0) state.happyFace = 1;
                                if (state.happyFace == 1) state.shadowFlag += 1;
                                if (state.healthDelta < 0) state.sadFace = 1;
                                if (state.sadFace == 1) state.hintFlag += 1;
                            }
                            // Sets the pointer to its default position. The aim code below
                            // overwrites it on the same pass.
                            if (state.dayShowFlag == 0) {
                                state.playerX = 94;
                                state.playerY = 209;
                                if (!state.confirmMode) {
                                    // moving cards swing back and forth
                                    for (int t = 0; t < 9; t++) {
                                        if (((state.cardType[t] == 24) || (state.cardType[t] == 25)) && (state.cardState[t] == 0)) {
                                            // cloudFrame cycles 1, 2, 3, one step for each moving
                                            // card on each pass.
                                            if (state.cloudFrame > 2) state.cloudFrame = 0;
                                            state.cloudFrame++;
                                            // A moving card turns left at touchX or beyond, and
                                            // right once it drops below touchX - 80, moving 5 px
                                            // per pass. Example: touchX 100 keeps it stepping
                                            // between 15 and 100. The direction flags are shared,
                                            // so a card between the turn points takes the
                                            // direction the previous card left.
                                            if ((state.cardXPos[t] > state.touchX) || (state.cardXPos[t] == state.touchX)) {
                                                state.pageFlip = 1;
                                                state.buttonHeld = 0;
                                            }
                                            if (state.cardXPos[t] < state.touchX - 80) {
                                                state.buttonHeld = 1;
                                                state.pageFlip = 0;
                                            }
                                            if (state.buttonHeld == 1) state.cardXPos[t] += 5;
                                            if (state.pageFlip == 1) state.cardXPos[t] -= 5;
                                        }
                                    }
                                    // timeLeft drops by one every 7 passes, about 350 ms or more.
                                    state.stepCount += 1;
                                    if (state.stepCount > 6) {
                                        state.stepCount = 0;
                                        state.timeLeft -= 1;
                                    }
                                    if (state.timeLeft < 0) state.timeLeft = 0;
                                    // The day ends when time runs out. Below target is a failure.
                                    // Meeting it on weekDay 7 goes to the week result, and meeting
                                    // it on any other day goes to the shop.
                                    if (state.timeLeft == 0) { // day over
                                        state.deadFlag = 0;
                                        state.deadTicks = 0;
                                        // A failure wipes the money and restarts the week
                                        // counters. confirmFlag sends the game to the result
                                        // screen on the next pass.
                                        if (state.warmth < state.trayTop) {
                                            state.bonusMoney = 0;
                                            state.mapReady = 1;
                                            state.confirmFlag = 1;
                                            state.weekDay = 1;
                                            state.gameOverState = 0;
                                            state.healthTier = 0;
                                            state.warmthTier = 0;
                                            state.difficulty = 0;
                                            state.eventTimer = 0;
                                        } else if ((state.warmth >= state.trayTop) && (state.weekDay == 7)) {
                                            state.pendingAction = 5;
                                            state.transitionMode = 3;
                                        } else if ((state.warmth >= state.trayTop) && (state.weekDay != 7)) {
                                            // itemTotal wraps before the increment, so 19 becomes
                                            // 20 here and is wrapped to 1 when it is next read.
                                            if (state.itemTotal > 19) state.itemTotal = 1;
                                            state.itemTotal += 1;
                                            if (state.weekDay > 7) state.weekDay = 1;
                                            state.healthTier = 0;
                                            state.warmthTier = 0;
                                            state.difficulty = 0;
                                            state.eventTimer = 0;
                                            state.pendingAction = 13;
                                            state.transitionMode = 3;
                                        }
                                    }
                                    // This block handles handFrame 0 to 9. highlightTimer 0 aims, 1
                                    // is a shot going out, and 2 is a shot coming back.
                                    if ((state.handFrame < 9) || (state.handFrame == 9)) {
                                        if (state.highlightTimer == 0) {
                                            // aiming: swing the pointer
                                            state.playerX = state.pullY + (state.sinTable[state.handFrame] * 20) / 10000;
                                            state.playerY = state.screenHeight - (state.cosTable[state.handFrame] * 20) / 10000;
                                            state.savedX = state.playerX;
                                            state.savedY = state.playerY;
                                            state.handFrame++;
                                            if (state.handFrame > 19) state.handFrame = 0;
                                        } else if ((state.highlightTimer == 1) && (state.timeLeft != 0)) {
                                            // shooting out
                                            state.animFrame += state.cardSlot;
                                            // The shot goes out from the saved aim point along the
                                            // current step's direction, cardSlot pixels further
                                            // each pass. Example: cardSlot 8 gives animFrame 40
                                            // after 5 passes, and a table entry of 10000 then
                                            // moves 40 px.
                                            state.playerX = state.savedX + (state.sinTable[state.handFrame] * state.animFrame / 10000);
                                            state.playerY = state.savedY - (state.cosTable[state.handFrame] * state.animFrame / 10000);
                                            // Each type has its own hit box. A hit needs playerX
                                            // strictly between cardX minus a small margin and
                                            // cardX plus the width, and playerY strictly between
                                            // cardY and cardY plus the height. Type 2's box also
                                            // reaches 5 px above the card. The mirrored half
                                            // repeats these boxes, and both copies must match.
                                            for (int num = 0; num < 9; num++) {
                                                if (state.cardType[num] == 1) {
                                                    if ((state.playerX < state.cardXPos[num] + 20)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 11)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        // Every hit calls sound.dispose() before
                                                        // pickUpFood(), which gets the type, two values and
                                                        // the card index.
                                                        sound.dispose();
                                                        state.pickUpFood(1, 16, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 2) {
                                                    if ((state.playerX < state.cardXPos[num] + 14)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 38)
                                                            && (state.playerY > state.cardYPos[num] - 5)) {
                                                        sound.dispose();
                                                        state.pickUpFood(2, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 3) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 14)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(3, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 4) {
                                                    if ((state.playerX < state.cardXPos[num] + 16)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 13)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(4, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 5) {
                                                    if ((state.playerX < state.cardXPos[num] + 31)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 12)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(5, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 6) {
                                                    if ((state.playerX < state.cardXPos[num] + 20)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 12)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(6, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 7) {
                                                    if ((state.playerX < state.cardXPos[num] + 20)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 12)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(7, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 8) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 14)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(8, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 9) {
                                                    if ((state.playerX < state.cardXPos[num] + 19)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 13)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(9, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 10) {
                                                    if ((state.playerX < state.cardXPos[num] + 24)
                                                            && (state.playerX > state.cardXPos[num] - 7)
                                                            && (state.playerY < state.cardYPos[num] + 26)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(10, 10, 15, num);
                                                    }
                                                }

                                                if (state.cardType[num] == 11) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 15)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(11, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 12) {
                                                    if ((state.playerX < state.cardXPos[num] + 17)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 32)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(12, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 13) {
                                                    if ((state.playerX < state.cardXPos[num] + 27)
                                                            && (state.playerX > state.cardXPos[num] - 5)
                                                            && (state.playerY < state.cardYPos[num] + 24)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        // The roll is stored at hit time and only read when
                                                        // the card is applied on return.
                                                        state.luckyRoll = state.randomInt(4);
                                                        state.pickUpFood(13, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 14) {
                                                    if ((state.playerX < state.cardXPos[num] + 29)
                                                            && (state.playerX > state.cardXPos[num] - 5)
                                                            && (state.playerY < state.cardYPos[num] + 14)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(14, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 15) {
                                                    if ((state.playerX < state.cardXPos[num] + 28)
                                                            && (state.playerX > state.cardXPos[num] - 5)
                                                            && (state.playerY < state.cardYPos[num] + 24)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(15, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 16) {
                                                    if ((state.playerX < state.cardXPos[num] + 28)
                                                            && (state.playerX > state.cardXPos[num] - 5)
                                                            && (state.playerY < state.cardYPos[num] + 25)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(16, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 17) {
                                                    if ((state.playerX < state.cardXPos[num] + 17)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 26)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(17, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 18) {
                                                    if ((state.playerX < state.cardXPos[num] + 25)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 25)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(18, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 19) {
                                                    if ((state.playerX < state.cardXPos[num] + 44)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 36)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(19, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 20) {
                                                    if ((state.playerX < state.cardXPos[num] + 42)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 37)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(20, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 21) {
                                                    if ((state.playerX < state.cardXPos[num] + 40)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 37)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(21, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 22) {
                                                    if ((state.playerX < state.cardXPos[num] + 36)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 36)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(22, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 23) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 14)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(23, 16, 18, num);
                                                    }
                                                }

                                                if (state.cardType[num] == 24) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 16)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(24, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 25) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 30)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(25, 16, 18, num);
                                                    }
                                                }
                                            }

                                            // left the screen: start pulling back
                                            if ((state.playerX > state.screenWidth + state.cardSlot)
                                                    || (state.playerY < 0 - state.cardSlot)
                                                    || (state.playerX < 0 - state.cardSlot)) {
                                                // The bottom edge is not tested. A shot ends once it
                                                // is more than cardSlot past the left, right or top
                                                // edge. Setting highlightTimer to 2 lets the
                                                // pull-back block below start on this same pass.
                                                state.animFrame = 0;
                                                state.highlightTimer = 2;
                                                state.lastDragX = state.playerX;
                                                state.lastDragY = state.playerY;
                                            }
                                        }
                                        if ((state.highlightTimer == 2)
                                                && (state.timeLeft != 0)) {
                                            // pulling back
                                            state.animFrame += state.cardSlot;
                                            // The pointer returns from the exit point along the
                                            // reverse of the same direction, so handFrame must not
                                            // change while a shot is out.
                                            state.playerX = state.lastDragX - (state.sinTable[state.handFrame] * state.animFrame / 10000);
                                            state.playerY = state.lastDragY + (state.cosTable[state.handFrame] * state.animFrame / 10000);

                                            // A carried card (state 1) follows the pointer, offset
                                            // by the drag offsets.
                                            if (state.cardState[state.selectedSlot] == 1) {
                                                if ((state.timeLeft != 0)) {
                                                    state.cardXPos[state.selectedSlot] = state.playerX - state.dragOffsetX;
                                                    state.cardYPos[state.selectedSlot] = state.playerY - state.dragOffsetY;
                                                    // Up during a pull-back spends one charge, item1Flag
                                                    // first and then item2Flag or item3Flag, to drop the
                                                    // carried card. The later two are spent only when
                                                    // chosenMode is 0.
                                                    if ((state.upHeld == 1) || (state.upMoveFlag == 1)) {
                                                        state.upHeld = 0;
                                                        state.upMoveFlag = 0;
                                                        if (state.item1Flag == 1) {
                                                            state.chosenMode = 1;
                                                            state.item1Flag = 0;
                                                        } else if ((state.item1Flag == 0) && (state.item2Flag == 1)) {
                                                            if (state.chosenMode == 0) {
                                                                state.chosenMode = 1;
                                                                state.item2Flag = 0;
                                                            }
                                                        } else if ((state.item1Flag == 0) && (state.item2Flag == 0) && (state.item3Flag == 1) && (state.chosenMode == 0)) {
                                                            state.chosenMode = 1;
                                                            state.item3Flag = 0;
                                                        }
                                                        if (state.chosenMode == 1) {
                                                            state.bubbleY = state.cardYPos[state.selectedSlot] - 3;
                                                            if (state.bubbleY == state.cardYPos[state.selectedSlot] - 3) {
                                                                // A dropped card costs one action and parks at
                                                                // 176,208 in state 2 without its effect being
                                                                // applied. The return speeds up to 16 with
                                                                // difficulty 1, or 12 otherwise.
                                                                state.actionTimer -= 1;
                                                                if (state.difficulty == 1) {
                                                                    state.cardSlot = 16;
                                                                } else {
                                                                    state.cardSlot = 12;
                                                                }
                                                                state.chosenMode = 0;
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
                                            // back home: apply the caught food
                                            if (state.playerY > state.screenHeight - ((state.cosTable[state.handFrame] * 20) / 10000) - state.cardSlot) {
                                                // Home is the aim point's height for this step minus
                                                // cardSlot. Example: with screenHeight 220, a cos term of
                                                // 20 and cardSlot 8, the return ends once playerY
                                                // passes 192.
                                                state.animFrame = 0;
                                                // difficulty 0 gives speed 8 and difficulty 1 gives
                                                // 13. Any other value keeps the previous cardSlot.
                                                if (state.difficulty == 0) {
                                                    state.cardSlot = 8;
                                                } else if (state.difficulty == 1) {
                                                    state.cardSlot = 13;
                                                }
                                                state.highlightTimer = 0;
                                                state.dragOffsetX = 0;
                                                state.dragOffsetY = 0;
                                                state.lastDragX = 0;
                                                state.lastDragY = 0;
                                                state.clearKeyFlags();

                                                // Only a carried card is applied. It is parked at
                                                // 176,208, marked state 2, and its effect is chosen
                                                // by type.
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
                                                    // actionTimer, and 13 also applies luckyRoll. The
                                                    // mirrored half repeats this table.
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
                                                        state.actionTimer -= 1;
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
                                                        state.actionTimer -= 1;
                                                        if (state.luckyRoll == 1) {
                                                            state.ownedItems[0] = 0;
                                                        }
                                                        if (state.luckyRoll == 2) state.warmthTier = 1;
                                                        // Only a roll of 3 is paired with an else here. So
                                                        // rolls 0, 1 and 2 all set difficulty to 1, roll 1
                                                        // also clears ownedItems[0], and roll 2 also sets
                                                        // warmthTier. luckyRoll was stored when the card was
                                                        // hit, before pickUpFood ran, and that stored value
                                                        // is what counts here.
                                                        if (state.luckyRoll == 3) {
                                                            state.healthTier = 1;
                                                        } else {
                                                            state.difficulty = 1;
                                                        }
                                                    } else if (state.cardType[state.selectedSlot] == 14) {
                                                        sound.play();
                                                        state.actionTimer -= 1;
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
                                                        state.actionTimer -= 1;
                                                    } else if (state.cardType[state.selectedSlot] == 25) {
                                                        sound.play();
                                                        state.applyFoodEffect(3, 5, 6);
                                                    }
                                                    // Starts the indicator sequence and puts
                                                    // selectedSlot back to 0. A drop sets neither.
                                                    state.ingredientCount = 1;
                                                    state.selectedSlot = 0;
                                                }
                                            }
                                        }
                                    }
                                    // second half of the swing uses mirrored steps
                                    if (state.handFrame > 9) {
                                        if (state.highlightTimer == 0) {
                                            // Same aim formula as the first half, using the
                                            // mirrored index into both tables.
                                            state.playerX = state.pullY + (state.sinTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * 20) / 10000;
                                            state.playerY = state.screenHeight - (state.cosTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * 20) / 10000;
                                            state.savedX = state.playerX;
                                            state.savedY = state.playerY;
                                            state.handFrame++;
                                            if (state.handFrame > 19) state.handFrame = 0;
                                        }
                                        if ((state.highlightTimer == 1) && (state.timeLeft != 0)) {
                                            state.animFrame += state.cardSlot;
                                            // Same outward move as the first half, along the
                                            // mirrored direction.
                                            state.playerX = state.savedX + (state.sinTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * state.animFrame / 10000);
                                            state.playerY = state.savedY - (state.cosTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * state.animFrame / 10000);
                                            for (int num = 0; num < 9; num++) {
                                                if (state.cardType[num] == 1) {
                                                    if ((state.playerX < state.cardXPos[num] + 20)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 11)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(1, 16, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 2) {
                                                    if ((state.playerX < state.cardXPos[num] + 14)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 38)
                                                            && (state.playerY > state.cardYPos[num] - 5)) {
                                                        sound.dispose();
                                                        state.pickUpFood(2, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 3) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 14)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(3, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 4) {
                                                    if ((state.playerX < state.cardXPos[num] + 16)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 13)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(4, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 5) {
                                                    if ((state.playerX < state.cardXPos[num] + 31)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 12)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(5, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 6) {
                                                    if ((state.playerX < state.cardXPos[num] + 20)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 12)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(6, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 7) {
                                                    if ((state.playerX < state.cardXPos[num] + 20)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 12)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(7, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 8) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 14)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(8, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 9) {
                                                    if ((state.playerX < state.cardXPos[num] + 19)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 13)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(9, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 10) {
                                                    if ((state.playerX < state.cardXPos[num] + 24)
                                                            && (state.playerX > state.cardXPos[num] - 7)
                                                            && (state.playerY < state.cardYPos[num] + 26)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(10, 10, 15, num);
                                                    }
                                                }

                                                if (state.cardType[num] == 11) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 15)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(11, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 12) {
                                                    if ((state.playerX < state.cardXPos[num] + 17)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 32)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(12, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 13) {
                                                    if ((state.playerX < state.cardXPos[num] + 27)
                                                            && (state.playerX > state.cardXPos[num] - 5)
                                                            && (state.playerY < state.cardYPos[num] + 24)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.luckyRoll = state.randomInt(4);
                                                        state.pickUpFood(13, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 14) {
                                                    if ((state.playerX < state.cardXPos[num] + 29)
                                                            && (state.playerX > state.cardXPos[num] - 5)
                                                            && (state.playerY < state.cardYPos[num] + 14)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(14, 10, 15, num);
                                                    }
                                                } else if (state.cardType[num] == 15) {
                                                    if ((state.playerX < state.cardXPos[num] + 28)
                                                            && (state.playerX > state.cardXPos[num] - 5)
                                                            && (state.playerY < state.cardYPos[num] + 24)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(15, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 16) {
                                                    if ((state.playerX < state.cardXPos[num] + 28)
                                                            && (state.playerX > state.cardXPos[num] - 5)
                                                            && (state.playerY < state.cardYPos[num] + 25)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(16, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 17) {
                                                    if ((state.playerX < state.cardXPos[num] + 17)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 26)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(17, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 18) {
                                                    if ((state.playerX < state.cardXPos[num] + 25)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 25)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(18, 6, 11, num);
                                                    }
                                                } else if (state.cardType[num] == 19) {
                                                    if ((state.playerX < state.cardXPos[num] + 44)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 36)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(19, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 20) {
                                                    if ((state.playerX < state.cardXPos[num] + 42)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 37)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(20, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 21) {
                                                    if ((state.playerX < state.cardXPos[num] + 40)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 37)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(21, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 22) {
                                                    if ((state.playerX < state.cardXPos[num] + 36)
                                                            && (state.playerX > state.cardXPos[num] - 4)
                                                            && (state.playerY < state.cardYPos[num] + 36)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(22, 3, 8, num);
                                                    }
                                                } else if (state.cardType[num] == 23) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 14)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(23, 16, 18, num);
                                                    }
                                                }

                                                if (state.cardType[num] == 24) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 16)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(24, 16, 18, num);
                                                    }
                                                } else if (state.cardType[num] == 25) {
                                                    if ((state.playerX < state.cardXPos[num] + 18)
                                                            && (state.playerX > state.cardXPos[num] - 6)
                                                            && (state.playerY < state.cardYPos[num] + 30)
                                                            && (state.playerY > state.cardYPos[num])) {
                                                        sound.dispose();
                                                        state.pickUpFood(25, 16, 18, num);
                                                    }
                                                }
                                            }

                                            if ((state.playerX > state.screenWidth + state.cardSlot)
                                                    || (state.playerY < 0 - state.cardSlot)
                                                    || (state.playerX < 0 - state.cardSlot)) {
                                                state.highlightTimer = 2;
                                                state.animFrame = 0;
                                                state.lastDragX = state.playerX;
                                                state.lastDragY = state.playerY;
                                            }
                                        }
                                        if ((state.highlightTimer == 2)
                                                && (state.timeLeft != 0)) {
                                            state.animFrame += state.cardSlot;
                                            // Same return as the first half, along the mirrored
                                            // direction.
                                            state.playerX = state.lastDragX - (state.sinTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * state.animFrame / 10000);
                                            state.playerY = state.lastDragY + (state.cosTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * state.animFrame / 10000);

                                            if (state.cardState[state.selectedSlot] == 1) {
                                                if ((state.timeLeft != 0)) {
                                                    state.cardXPos[state.selectedSlot] = state.playerX - state.dragOffsetX;
                                                    state.cardYPos[state.selectedSlot] = state.playerY - state.dragOffsetY;
                                                    if ((state.upHeld == 1) || (state.upMoveFlag == 1)) {
                                                        state.upHeld = 0;
                                                        state.upMoveFlag = 0;
                                                        if (state.item1Flag == 1) {
                                                            state.chosenMode = 1;
                                                            state.item1Flag = 0;
                                                        } else if ((state.item1Flag == 0) && (state.item2Flag == 1)) {
                                                            if (state.chosenMode == 0) {
                                                                state.chosenMode = 1;
                                                                state.item2Flag = 0;
                                                            }
                                                        } else if ((state.item1Flag == 0) && (state.item2Flag == 0) && (state.item3Flag == 1) && (state.chosenMode == 0)) {
                                                            state.chosenMode = 1;
                                                            state.item3Flag = 0;
                                                        }
                                                        if (state.chosenMode == 1) {
                                                            state.bubbleY = state.cardYPos[state.selectedSlot] - 3;
                                                            if (state.bubbleY == state.cardYPos[state.selectedSlot] - 3) {
                                                                state.actionTimer -= 1;
                                                                if (state.difficulty == 1) {
                                                                    state.cardSlot = 16;
                                                                } else {
                                                                    state.cardSlot = 12;
                                                                }
                                                                state.chosenMode = 0;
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
                                            // Home test of the first half, using the mirrored
                                            // step's cos term.
                                            if (state.playerY > state.screenHeight - ((state.cosTable[state.handFrame - state.stepMirror[state.handFrame - 10]] * 20) / 10000) - state.cardSlot) {
                                                state.animFrame = 0;
                                                if (state.difficulty == 0) {
                                                    state.cardSlot = 8;
                                                }
                                                if (state.difficulty == 1) {
                                                    state.cardSlot = 13;
                                                }
                                                state.highlightTimer = 0;
                                                state.dragOffsetX = 0;
                                                state.dragOffsetY = 0;
                                                state.lastDragX = 0;
                                                state.lastDragY = 0;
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
                                                        state.actionTimer -= 1;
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
                                                        state.actionTimer -= 1;
                                                        if (state.luckyRoll == 1) {
                                                            state.ownedItems[0] = 0;
                                                        }
                                                        if (state.luckyRoll == 2) state.warmthTier = 1;
                                                        // As in the first half, only a roll of 3 has the
                                                        // else. Rolls 0, 1 and 2 all set difficulty to 1,
                                                        // and rolls 1 and 2 add their own change on top.
                                                        if (state.luckyRoll == 3) {
                                                            state.healthTier = 1;
                                                        } else {
                                                            state.difficulty = 1;
                                                        }
                                                    } else if (state.cardType[state.selectedSlot] == 14) {
                                                        sound.play();
                                                        state.actionTimer -= 1;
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
                                                        state.actionTimer -= 1;
                                                    } else if (state.cardType[state.selectedSlot] == 25) {
                                                        sound.play();
                                                        state.applyFoodEffect(3, 5, 6);
                                                    }
                                                    state.ingredientCount = 1;
                                                    state.selectedSlot = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Keeps the layout index within 0 to 2 before a deal.
                            if (state.foodCounter > 2) state.foodCounter = 0;
                            // deal a new set of cards
                            if (state.ingredientTotal == 1) {
                                // A new set resets the action budget to 9 and the indicators. The
                                // deal tables must match the ones in the game-entry preparation.
                                state.ingredientTotal = 0;
                                state.actionTimer = 9;
                                state.healthShowFlag = 0;
                                state.unlockCount = 0;
                                state.warmthShowFlag = 0;
                                state.shadowFlag = 5;
                                state.hintFlag = 5;
                                if (state.eventTimer == 0) {
                                    // Level A
                                    for (int t = 0; t < 4; t++) {
                                        if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                            state.cardType[t] = state.levelFoodSetA[state.randomInt(6)];
                                        if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                            state.cardType[t] = state.levelFoodSetD[state.randomInt(4)];
                                        if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                            state.cardType[t] = state.levelFoodSetG[state.randomInt(5)];
                                        if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                            state.cardType[t] = state.levelFoodSetJ[state.randomInt(4)];
                                        if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                            state.cardType[t] = state.levelFoodSetM[state.randomInt(6)];
                                        if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                            state.cardType[t] = state.levelFoodSetP[state.randomInt(7)];
                                        if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                            state.cardType[t] = state.levelFoodSetS[state.randomInt(8)];
                                        if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                            state.cardType[t] = state.levelFoodSetV[state.randomInt(8)];
                                    }
                                    // Level B
                                    for (int t = 4; t < 7; t++) {
                                        if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                            state.cardType[t] = state.levelFoodSetB[state.randomInt(4)];
                                        if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                            state.cardType[t] = state.levelFoodSetE[state.randomInt(3)];
                                        if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                            state.cardType[t] = state.levelFoodSetH[state.randomInt(7)];
                                        if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                            state.cardType[t] = state.levelFoodSetK[state.randomInt(5)];
                                        if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                            state.cardType[t] = state.levelFoodSetN[state.randomInt(8)];
                                        if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                            state.cardType[t] = state.levelFoodSetQ[state.randomInt(6)];
                                        if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                            state.cardType[t] = state.levelFoodSetT[state.randomInt(9)];
                                        if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                            state.cardType[t] = state.levelFoodSetW[state.randomInt(9)];
                                    }
                                    // Level C
                                    for (int t = 7; t < 9; t++) {
                                        if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                            state.cardType[t] = state.levelFoodSetC[state.randomInt(3)];
                                        if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                            state.cardType[t] = state.levelFoodSetF[state.randomInt(5)];
                                        if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                            state.cardType[t] = state.levelFoodSetI[state.randomInt(6)];
                                        if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                            state.cardType[t] = state.levelFoodSetL[state.randomInt(5)];
                                        if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                            state.cardType[t] = state.levelFoodSetO[state.randomInt(4)];
                                        if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                            state.cardType[t] = state.levelFoodSetR[state.randomInt(5)];
                                        if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                            state.cardType[t] = state.levelFoodSetU[state.randomInt(6)];
                                        if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                            state.cardType[t] = state.levelFoodSetX[state.randomInt(6)];
                                    }
                                } else if (state.eventTimer == 1) {
                                    // Level A
                                    for (int t = 0; t < 5; t++) {
                                        if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                            state.cardType[t] = state.levelFoodSetA[state.randomInt(6)];
                                        if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                            state.cardType[t] = state.levelFoodSetD[state.randomInt(4)];
                                        if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                            state.cardType[t] = state.levelFoodSetG[state.randomInt(5)];
                                        if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                            state.cardType[t] = state.levelFoodSetJ[state.randomInt(4)];
                                        if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                            state.cardType[t] = state.levelFoodSetM[state.randomInt(6)];
                                        if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                            state.cardType[t] = state.levelFoodSetP[state.randomInt(7)];
                                        if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                            state.cardType[t] = state.levelFoodSetS[state.randomInt(8)];
                                        if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                            state.cardType[t] = state.levelFoodSetV[state.randomInt(8)];
                                    }
                                    // Level B
                                    for (int t = 5; t < 7; t++) {
                                        if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                            state.cardType[t] = state.levelFoodSetB[state.randomInt(4)];
                                        if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                            state.cardType[t] = state.levelFoodSetE[state.randomInt(3)];
                                        if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                            state.cardType[t] = state.levelFoodSetH[state.randomInt(7)];
                                        if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                            state.cardType[t] = state.levelFoodSetK[state.randomInt(5)];
                                        if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                            state.cardType[t] = state.levelFoodSetN[state.randomInt(8)];
                                        if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                            state.cardType[t] = state.levelFoodSetQ[state.randomInt(6)];
                                        if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                            state.cardType[t] = state.levelFoodSetT[state.randomInt(9)];
                                        if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                            state.cardType[t] = state.levelFoodSetW[state.randomInt(9)];
                                    }
                                    // Level C
                                    for (int t = 7; t < 9; t++) {
                                        if (((state.gameOverState > 0) && (state.gameOverState < 2)) || (state.gameOverState == 2) || (state.gameOverState == 0))
                                            state.cardType[t] = state.levelFoodSetC[state.randomInt(3)];
                                        if (((state.gameOverState > 3) && (state.gameOverState < 6)) || (state.gameOverState == 3) || (state.gameOverState == 6))
                                            state.cardType[t] = state.levelFoodSetF[state.randomInt(5)];
                                        if (((state.gameOverState > 7) && (state.gameOverState < 9)) || (state.gameOverState == 7) || (state.gameOverState == 9))
                                            state.cardType[t] = state.levelFoodSetI[state.randomInt(6)];
                                        if (((state.gameOverState > 10) && (state.gameOverState < 13)) || (state.gameOverState == 10) || (state.gameOverState == 13))
                                            state.cardType[t] = state.levelFoodSetL[state.randomInt(5)];
                                        if (((state.gameOverState > 14) && (state.gameOverState < 16)) || (state.gameOverState == 14) || (state.gameOverState == 16))
                                            state.cardType[t] = state.levelFoodSetO[state.randomInt(4)];
                                        if (((state.gameOverState > 17) && (state.gameOverState < 20)) || (state.gameOverState == 17) || (state.gameOverState == 20))
                                            state.cardType[t] = state.levelFoodSetR[state.randomInt(5)];
                                        if (((state.gameOverState > 21) && (state.gameOverState < 23)) || (state.gameOverState == 21) || (state.gameOverState == 23))
                                            state.cardType[t] = state.levelFoodSetU[state.randomInt(6)];
                                        if (((state.gameOverState > 24) && (state.gameOverState < 27)) || (state.gameOverState == 24) || (state.gameOverState == 27))
                                            state.cardType[t] = state.levelFoodSetX[state.randomInt(6)];
                                    }
                                }
                                // Layout choice and card reset, as in the game-entry preparation.
                                if (state.foodCounter == 0) for (int t = 0; t < 9; t++) {
                                    state.cardXPos[t] = state.cardXA[t];
                                    state.cardYPos[t] = state.cardXB[t];
                                    state.cardState[t] = 0;
                                }
                                if (state.foodCounter == 1) for (int t = 0; t < 9; t++) {
                                    state.cardXPos[t] = state.cardXC[t];
                                    state.cardYPos[t] = state.cardXD[t];
                                    state.cardState[t] = 0;
                                }
                                if (state.foodCounter == 2) for (int t = 0; t < 9; t++) {
                                    state.cardXPos[t] = state.cardXE[t];
                                    state.cardYPos[t] = state.cardXF[t];
                                    state.cardState[t] = 0;
                                }
                                // The moving cards' anchor is taken again from the new deal.
                                for (int t = 0; t < 9; t++)
                                if ((state.cardType[t] == 24) || (state.cardType[t] == 25)) {
                                    state.touchX = state.cardXPos[t];
                                    state.touchY = state.cardYPos[t];
                                }
                            }
                            // Once actionTimer is down to 3, a redeal is counted down. deadTicks
                            // goes up after the check, so the redeal is scheduled on the 8th
                            // counted pass, and deadTicks is left at 1 rather than 0.
                            if ((state.actionTimer < 3) || (state.actionTimer == 3)) state.deadFlag = 1;
                            if (state.deadFlag == 1) {
                                // Setting ingredientTotal makes the next pass deal a new set,
                                // which also resets actionTimer to 9.
                                if (state.deadTicks > 6) {
                                    state.deadTicks = 0;
                                    state.deadFlag = 0;
                                    state.ingredientTotal = 1;
                                }
                                state.deadTicks++;
                            }
                        }
                        state.clearKeyFlags();
                    } else if (state.screenState == 88) {
                        // The text is cleared before the wait, so the screen stays empty while
                        // this thread sleeps.
                        state.clearKeyFlags();
                        state.clearTextBuffers();
                        state.charFlag = 0;
                        state.startFlag = 0;
                        // Waits in 100 ms steps, with no repaint, until anyKeyFlag is exactly 1.
                        // The preparation cleared it, so only a new press ends the wait.
                        do {
                            pause(100);
                        } while (state.anyKeyFlag != 1);
                        state.anyKeyFlag = 0;
                        state.pendingAction = 3;
                        state.transitionMode = 3;
                        state.clearKeyFlags();
                    }
                }
                ((Canvas) state).repaint();
                ((Canvas) state).serviceRepaints();
            }
        }
    }
}
