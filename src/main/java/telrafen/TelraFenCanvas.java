/*
 * Runs the screens of a food-grabbing game on one fixed 176 x 208 canvas. paint picks what to draw
 * from screenState. keyPressed, keyReleased and hideNotify turn device events into integer Held,
 * Flag and Pressed fields that stay set until a release or clearKeyFlags resets them. The
 * constructor loads the images up front, from PNG resources and from packed resources decoded by
 * loadSpriteSheet, and releaseImages drops most of them again. Text screens work in two steps:
 * showTextBox or showTextAt wraps a string into the textLines or helpLines buffers, and
 * drawHelpPage or drawHelpLines then draws those lines from inside paint. pickUpFood,
 * applyFoodEffect and resetGameState change the throw, health, warmth and timer fields that the
 * play screen draws.
 */
package telrafen;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends FullCanvas, so drawing covers the whole display and the raw soft-key codes -6 and -7
 * (FullCanvas's KEY_SOFTKEY1 and KEY_SOFTKEY2) reach keyPressed as ordinary key events.
 */
public class TelraFenCanvas
  extends FullCanvas
{
  /**
   * Selects what paint draws. -3, -2 and -1 are splash logos, 3 the title menu, 8 the paged text
   * and ranking screens, 10 options, 13 the shop, 5 the result screen, 1 play and 88 the demo end
   * image. 2, 11, 12 and any other value draw only the black background plus the overlays at the
   * end of paint. It starts at -3, so the first frame shows the first splash.
   */
  int screenState = -3;
  /**
   * Set to 3, together with transitionMode 3, when the -6 soft key leaves the play screen or the
   * shop. keyPressed sets no other value.
   */
  int pendingAction = -1;
  /**
   * Nonzero while a screen transition shows. 1 and 3 grow rounded blocks from opposite corners and
   * 2 shows the loading text. While it is nonzero, keyPressed ignores the -6 soft key, so that key
   * cannot start a second transition on top of a running one.
   */
  int transitionMode = 0;
  /**
   * Serves as both the block count per axis and the base block side in drawTransitionEffect, so
   * one frame of modes 1 and 3 issues transitionSize squared rounded rectangles.
   */
  int transitionSize = 0;
  dsmm midlet = null;
  int frameCounter = 0;
  /**
   * Countdown drawn as outlined text at the right of the play panel. resetGameState sets it to 60.
   */
  int timeLeft = 0;
  int loadStep = 0;
  int throwTick = 0;
  int menuTimer = 0;
  int savedHandX = 0;
  int savedHandY = 0;
  int throwStartX = 0;
  int throwStartY = 0;
  int handFrame = 0;
  int handDirection = 0;
  int selectedSlot = 0;
  int heartX1 = 104;
  int heartX2 = 112;
  int heartX3 = 120;
  int heartX4 = 128;
  int heartX5 = 136;
  int panelTop = 177;
  int boxY = 80;
  int levelTicks = 0;
  int eatCount = 0;
  int comboCount = 0;
  /**
   * Top-left corners of the two gauges on the play panel. Days 8 to 14 draw both gauges one pixel
   * higher and days 22 to 28 one pixel lower. Days 1 to 7 and 15 to 21 use these values unchanged.
   */
  int upperGaugeX = 40;
  int upperGaugeY = 190;
  int lowerGaugeX = 40;
  int lowerGaugeY = 199;
  int stage = 1;
  int scrollY = 0;
  int dropTimer = 0;
  int bonusTimer = 0;
  int pauseTimer = 0;
  int animTick = 0;
  int tileX = 0;
  int tileY = 0;
  int targetX = 0;
  int targetY = 0;
  int cursorX = 0;
  int cursorY = 0;
  int shopIndex = 0;
  int moveX = 0;
  int moveY = 0;
  int foodRemaining = 0;
  int itemIndex = 0;
  int itemPrice = 0;
  int weekIndex = 0;
  int timerTicks = 0;
  int leftShop = 0;
  int money = 0;
  int warmth = 0;
  /**
   * drawHealthBar clamps this value to -600..600 while painting, so a paint pass can itself change
   * health. Between frames, applyFoodEffect changes it.
   */
  int health = 0;
  int throwDx = 0;
  int throwDy = 0;
  int shopRevealed = 0;
  /**
   * Runs in four blocks of seven days: 1-7, 8-14, 15-21 and 22-28. Each block picks a board theme,
   * a heart column and a panel in paint. On the play screen, a value outside 1-28 draws none of
   * these three, although the cards and overlays still appear.
   */
  int day = 1;
  int handSpeed = 8;
  /**
   * Gauge fill levels. paint clips the gauge image to gauge * 37 / 10 pixels, so 10 fills 37 px
   * and 7 fills 25 px (259 / 10, rounded down).
   */
  int upperGauge = 0;
  int lowerGauge = 0;
  /**
   * The single y used by the three fork icons on all four panel themes.
   */
  int itemIconY = 193;
  int catchCount = 0;
  int missCount = 0;
  /**
   * The last health and warmth change made by applyFoodEffect. It is drawn as signed text under
   * the board while the matching show flag is 1.
   */
  int healthDelta = 0;
  int warmthDelta = 0;
  /**
   * healthShowFlag and warmthShowFlag both draw into the same clip at (38, 173). With both set,
   * the warmth text is drawn over the health text.
   */
  int healthShowFlag = 0;
  int forkCount = 0;
  int warmthShowFlag = 0;
  int forkTimer = 0;
  int flyerVariant = 0;
  int itemVariant = 0;
  int cloudFrame = 0;
  int cloudTimer = 0;
  int showFewFoodLeft = 0;
  int retryCount = 0;
  int weekDay = 0;
  /**
   * A value of 1 repaints that slot's price tag after its price text has been drawn, which hides
   * the price.
   */
  int soldOut1 = 0;
  int soldOut2 = 0;
  int soldOut3 = 0;
  int soldOut4 = 0;
  int soldOut5 = 0;
  int scoreIndex = 0;
  int itemCost = 0;
  /**
   * The screen size that every full-screen clip and fill uses.
   */
  int screenWidth = 176;
  int screenHeight = 208;
  /**
   * 0 while the hand is idle; resetGameState restores 0. pickUpFood sets 2. paint draws the string
   * from the bottom centre to the hand whenever this value is above 0.
   */
  int throwState = 0;
  int rankIndex = 0;
  int nameCursor = 0;
  int inputChar = 0;
  /**
   * A value of 1 draws the pause banner on the play screen. The -6 key clears it together with
   * inGamePause.
   */
  int showPause = 0;
  int dayShowFlag = 0;
  int bannerTimer = 0;
  int eatTimer = 0;
  int fallSpeed = 0;
  /**
   * Extra faces drawn over the base face on the play panel. happyFace is drawn after sadFace, so
   * it is the one seen when both are set.
   */
  int sadFace = 0;
  int blinkTimer = 0;
  int bounceTimer = 0;
  int happyFace = 0;
  /**
   * 1 highlights the upper option row on the options screen and 0 the lower one. Any other value
   * highlights neither.
   */
  int optionSelection = 0;
  /**
   * 0 or 1 draws a black box behind the left or the right face on the options screen.
   */
  int characterSelection = 0;
  /**
   * One field per fork icon, at x 107, 114 and 121 on the play panel. A value of 1 shows that
   * icon.
   */
  int forkCharge1 = 0;
  int itemTimer = 0;
  int effectTimer = 0;
  /**
   * Read by applyFoodEffect. When reduceNegative is 1, negative foods apply altHealthChange
   * instead of healthChange. doublePositive does the same for positive foods.
   */
  int reduceNegative = 0;
  int doublePositive = 0;
  /**
   * A value of 1 lays the rounded text panel over the shop, drawing textLines through
   * drawHelpPage.
   */
  int showFoodInfo = 0;
  int tipPage = 0;
  int forkCharge2 = 0;
  int forkCharge3 = 0;
  /**
   * 0 or 1. pickUpFood takes the speed argument that matches it, and any other value leaves
   * pullSpeed unchanged.
   */
  int character = 0;
  int eatenCount = 0;
  int dropCount = 0;
  int upgradeLevel = 0;
  int bonusCount = 0;
  int resultTimer = 0;
  int showMoneyHint = 0;
  /**
   * A value of 1 tiles the soil image behind the paged text screens of screenState 8.
   */
  int drawBackdrop = 0;
  /**
   * Written by drawHealthBar. fullHearts is the number of whole hearts (0 to 5) and partialHeart
   * the width in pixels (0 to 4) of the next heart. A health of exactly 0 enters neither branch
   * there, so both keep their previous values.
   */
  int fullHearts = 0;
  int partialHeart = 0;
  int resultType = 0;
  int leftPlay = 0;
  /**
   * Ending flags, checked by paint for screenState 5 in the order they are declared. Each flag
   * that is set draws a complete result screen, so with several set, the last one drawn is the one
   * that shows.
   */
  int endingHealthy = 0;
  int endingConfident = 0;
  int endingPlump = 0;
  int endingPimples = 0;
  int endingToxic = 0;
  int endingSleepy = 0;
  int endingTimer = 0;
  int endingIndex = 0;
  /**
   * pickUpFood sets it from the per-character speed arguments, and resetGameState sets it to 12.
   * Below 8, the play panel draws an extra face.
   */
  int pullSpeed = 12;
  /**
   * The hand's centre; paint draws its 16 x 16 sprite from (handX - 8, handY - 8). resetGameState
   * saves the old position in savedHandX and savedHandY, then puts the hand back at (94, 208) on
   * the bottom edge.
   */
  int handX = 94;
  int handAngle = 0;
  int handY = 208;
  int angleIndex = 0;
  int pivotX = 88;
  int leftOutItem = 0;
  int levelIndex = 0;
  int gameInProgress = 0;
  int warmthTarget = 0;
  int warmthSurplus = 0;
  int failedBuys = 0;
  int driftAnchorX = 0;
  int driftAnchorY = 0;
  int movingLeft = 0;
  int movingRight = 0;
  int warmthStep = 0;
  int labelTicks = 0;
  int justAte = 0;
  int happyFaceTicks = 0;
  int sadFaceTicks = 0;
  int dayShowTicks = 0;
  int resultTicks = 0;
  int forkSpent = 0;
  int fastPull = 0;
  int dealPattern = 0;
  int tableLayout = 0;
  int redealTicks = 0;
  int muteFlag = 0;
  int savedCharacter = 0;
  int savedSound = 0;
  int soundChoice = 0;
  int foodInfoIndex = 0;
  int titleEntry = 0;
  int bubbleY = 0;
  int savedX = 0;
  int savedY = 0;
  int battleFlag = 0;
  int awaitFlag = 0;
  /**
   * Selects the content of screenState 8. 1, 3 and 4 draw wrapped text under one of the tabs, 5
   * the ranking table, and 2 text inside the treasure frame. Any other value draws only the empty
   * frame. resetGameState sets it to 0.
   */
  int helpPage;
  Image soundWaveImage;
  Image pinkGridImage;
  Image blueGridImage;
  Image emptyHeartImage;
  Image soilTileImage;
  Image greenBorderImage;
  Image tabImage;
  Image pinkBackImage;
  Image blueBorderImage;
  Image pinkBorderImage;
  Image selectImage;
  Image greenGridImage;
  Image priceImage;
  Image frameImage;
  Image orangeBackImage;
  Image treasureImage;
  Image soundOptionImage;
  Image blueGroundFrame;
  Image greenGroundFrame;
  Image serviceFrameImage;
  Image heartFrameImage;
  Image heartImage;
  Image speakerImage;
  Image logoImage;
  Image logoFrameImage;
  Image copyrightImage;
  Image pauseImage;
  Image demoImage;
  Image demoEndImage;
  Image cloudImage;
  Image itemSmallImage;
  Image itemMiniImage;
  Image extraImage;
  Image emoteImage;
  Image handImage;
  Image foodImage1;
  Image itemImage;
  Image foodImage2;
  Image foodImage3;
  Image foodImage4;
  Image cutieImage;
  Image splitHeartImage;
  Image gaugeImage;
  Image digitImage;
  Image maleCharImage;
  Image beastImage;
  Image heroineImage;
  Image trembleImage;
  Image fairyImage;
  Image concubineImage;
  Image badEndImage;
  Image itemBoxImage;
  Image charFaceImage;
  Image backupImage;
  Image monternetLogo;
  Image titleLogo;
  Image mboxLogo;
  /**
   * Five shop slots. A value of 1 draws that slot's item picture and lets the cursor resting on
   * the slot show the info lines.
   */
  int[] forSale = new int[5];
  int[] usedItems = new int[5];
  /**
   * Two ten-entry tables read with the same index. The first falls from 7700 to -6400 and is 0 at
   * index 5, where the second reaches its top value of 10000. Around index 5 the second is
   * symmetric, and the first mirrors with its sign flipped; index 0 has no partner in either
   * table.
   */
  int[] sinTable = { 7700, 6400, 5000, 3400, 1700, 0, -1700, -3400, -5000, -6400 };
  int[] cosTable = { 6400, 7700, 8700, 9400, 9800, 10000, 9800, 9400, 8700, 7700 };
  int[] warmthTargets = { 60, 65, 70, 70, 70, 70, 70, 70 };
  /**
   * Food code lists. Codes 1 to 25 are the cardType values paint has sprites for; a card with any
   * other code is never drawn.
   */
  int[] levelFoodSetA = { 1, 2, 15, 16, 6, 10 };
  int[] levelFoodSetB = { 6, 7, 17, 18 };
  int[] levelFoodSetC = { 21, 22, 2 };
  int[] levelFoodSetD = { 15, 16, 6, 10 };
  int[] levelFoodSetE = { 17, 18, 11 };
  int[] levelFoodSetF = { 19, 20, 21, 22, 12 };
  int[] levelFoodSetG = { 1, 6, 10, 19, 20 };
  int[] levelFoodSetH = { 6, 7, 21, 22, 11, 12, 5 };
  int[] levelFoodSetI = { 19, 20, 21, 22, 12, 2 };
  int[] levelFoodSetJ = { 6, 10, 3, 4 };
  int[] levelFoodSetK = { 11, 8, 9, 23, 5 };
  int[] levelFoodSetL = { 19, 20, 21, 22, 12 };
  int[] levelFoodSetM = { 1, 15, 16, 3, 4, 25 };
  int[] levelFoodSetN = { 6, 7, 17, 18, 11, 8, 9, 14 };
  int[] levelFoodSetO = { 19, 20, 12, 2 };
  int[] levelFoodSetP = { 15, 16, 6, 10, 3, 4, 24 };
  int[] levelFoodSetQ = { 17, 18, 11, 8, 9, 14 };
  int[] levelFoodSetR = { 19, 20, 21, 22, 12 };
  int[] levelFoodSetS = { 1, 15, 16, 6, 10, 3, 4, 25 };
  int[] levelFoodSetT = { 6, 7, 17, 18, 11, 8, 9, 5, 14 };
  int[] levelFoodSetU = { 19, 20, 21, 22, 12, 2 };
  int[] levelFoodSetV = { 1, 15, 16, 6, 10, 3, 4, 25 };
  int[] levelFoodSetW = { 6, 7, 17, 18, 11, 8, 9, 5, 14 };
  int[] levelFoodSetX = { 19, 20, 21, 22, 12, 2 };
  /**
   * Three layouts of nine card positions, paired by index: layout0X[i] with layout0Y[i] gives the
   * spot for card slot i. The count of nine matches cardXPos and cardYPos.
   */
  int[] layout0X = { 143, 130, 117, 91, 65, 39, 78, 27, 13 };
  int[] layout0Y = { 39, 130, 91, 13, 52, 78, 104, 28, 119 };
  int[] layout1X = { 40, 91, 130, 17, 142, 66, 116, 27, 13 };
  int[] layout1Y = { 14, 40, 28, 80, 91, 104, 119, 132, 39 };
  int[] layout2X = { 39, 14, 36, 65, 20, 105, 104, 131, 131 };
  int[] layout2Y = { 119, 29, 48, 104, 63, 52, 91, 40, 106 };
  /**
   * The current top-left of each of the nine cards. paint clips the card sprites to these
   * positions, and pickUpFood measures the throw from them.
   */
  int[] cardXPos = new int[9];
  int[] cardYPos = new int[9];
  /**
   * Six tile coordinates per axis. The options screen and the unrevealed shop draw a soil tile at
   * each pair.
   */
  int[] tileXs = new int[6];
  int[] tileYs = new int[6];
  int[] hungerStats = new int[5];
  int[] warmthStats = new int[5];
  int[] stepMirror = { 1, 3, 5, 7, 9, 11, 13, 15, 17, 19 };
  /**
   * Per-slot card state. paint draws a card only while its state is below 2, and pickUpFood
   * accepts only such a card and then marks it 1.
   */
  int[] cardState = new int[9];
  int[] cardType = new int[9];
  int[] cloudCycle = { 0, 1, 2, 0 };
  int[] offeredItems = new int[4];
  /**
   * Prices for the five shop slots. Each is drawn with drawSignedNumber after a dollar sign.
   */
  int[] itemPrices = new int[5];
  int dealPending = 0;
  Random random = new Random();
  /**
   * Hundred-line buffers filled by wrapHelpText and layoutPageText. Those methods write at
   * lineCount without checking it against the array, so a text must wrap to at most 100 lines.
   */
  String[] helpLines = new String[100];
  String[] textLines = new String[100];
  /**
   * Wrapping state. pageText is the source and textOffset the next character to take. lineCount is
   * the index of the line being filled, so lineCount + 1 lines exist. overflowFlag turns 1 once
   * layoutPageText exceeds the height, and pageIndex is the page drawHelpPage shows.
   */
  String pageText = "";
  int textOffset = 0;
  int lineCount = 0;
  int overflowFlag = 0;
  int pageIndex = 0;
  /**
   * Lines per page in drawHelpPage. With 18 px spacing, one page spans 126 px.
   */
  int linesPerPage = 7;
  /**
   * Body texts for the paged screens. When wrapped, the leading run of spaces indents the first
   * line and each '\n' starts a new line.
   */
  String storyText = "   \u53ef\u53ef\u4e00\u76f4\u4ee5\u7626\u8170\u9aa8\u611f\u4e3a\u8c6a\uff0c\u7136\u800c\u5f53\u5979\u5411\u6697\u604b\u7684\u7537\u751f\u8868\u767d\uff1a\u201c\u6211\u559c\u6b22\u4f60\uff01\u201d\u65f6\uff0c\u5bf9\u65b9\uff1a\u201c\u4f60\u592a\u7626\u4e86\u2026\u2026\u201d\u8ba9\u53ef\u53ef\u5982\u5815\u51b0\u7a9f\uff0c\u5979\u8d70\u5728\u8fd8\u672a\u5165\u51ac\u7684\u95e8\u590f\u57ce\u8def\u4e0a\uff0c\u5931\u53bb\u65b9\u5411\u7684\u5979\u65e0\u610f\u95f4\u649e\u5165\u4e00\u5bb6\u9910\u9986\uff0c\u6216\u8bb8\u662f\u51fa\u4e8e\u5ba3\u6cc4\u60c5\u7eea\u7684\u9700\u8981\uff0c\u53ef\u53ef\u7aef\u8d77\u83dc\u8c31\u2026\u2026";
  String tutorialText = "   \u6e38\u620f\u4e2d\u6709\u53ea\u70b9\u83dc\u5c0f\u624b\u5de6\u53f3\u5faa\u73af\u8f6c\u52a8\uff0c\u5f53\u7784\u5411\u67d0\u4e2a\u98df\u7269\u65f6\uff0c\u5f39\u51fa\u5c0f\u624b\uff0c\u5373\u53ef\u6536\u56de\u5403\u4e0b\u8be5\u98df\u54c1\uff0c\u6bcf\u5173\u9700\u8fbe\u5230\u7279\u5b9a\u6e29\u9971\u503c\u624d\u80fd\u8fc7\u5173\uff08\u989d\u5916\u83b7\u5f97\u7684\u6e29\u9971\u503c\u5c06\u81ea\u52a8\u8f6c\u6362\u6210\u91d1\u94b1\uff0c\u4f9b\u8d2d\u4e70\u9053\u5177\u65f6\u6d88\u8d39\uff09\u3002\u4f9d\u636e\u98df\u7269\u5065\u5eb7\u7a0b\u5ea6\u52a0\u51cf\u5065\u5eb7\u503c\uff0c\u6bcf\u5468\uff087\u5173\uff09\u8bc4\u5b9a\u4e00\u6b21\u5065\u5eb7\u7a0b\n\u5ea6\uff0c\u7ed9\u51fa\u5468\u8fc7\u5173\u753b\u9762\u3002\n*****\u64cd\u4f5c\u8bf4\u660e*****\nOK\u952e \uff1a\u5f39\u51fa\u5c0f\u624b\u3002\n\u65b9\u5411\u952e\u4e0a \uff1a\u98de\u53c9\u51fa\u51fb\uff0c\u5c06\u4e0d\u559c\u6b22\u7684\u98df\u7269\u53c9\u8d70\u3002\n\u65b9\u5411\u952e\u5de6\uff1a\u8d2d\u4e70\u9053\u5177\u65f6\n\u5411\u5de6\u9009\u62e9\u3002\n\u65b9\u5411\u952e\u53f3\uff1a\u8d2d\u4e70\u9053\u5177\u65f6\n\u5411\u53f3\u9009\u62e9\u3002\n\u65b9\u5411\u952e\u4e0b\uff1a\u5728\u9053\u5177\u5e97\u65f6\n\u5f39\u51fa\u6bcf\u65e5\u4e00\u8d34\u3002 \n\u5de6\u529f\u80fd\u952e\uff1a\u8fd4\u56de\u4e3b\u83dc\u5355\u3002\n\u53f3\u529f\u80fd\u952e\uff1a\u6682\u505c\u6e38\u620f\u3002\n \u670d\u52a1\u7535\u8bdd\uff1a\n 0000-0000000 \n 00000000000 \n \u670d\u52a1\u90ae\u7bb1: \n service@mail.example ";
  String promoText = "   \u6beb\u4e0d\u8fdf\u7591\uff0c\u52a0\u5165\u201c\u73a9\u5bb6\u4ff1\u4e50\u90e8\u201d\uff0c\u5373\u523b\u83b7\u8d60\u65b0\u6700\u706b\u6e38\u620f\uff01\u6bcf\u6708\u9001\u51fa\u4e00\u90e8\u6e38\u620f\u624b\u673a\uff0c\u66f4\u53ef\u80fd\u5168\u5e74\u73a9\u514d\u8d39\u6e38\u620f\u54e6\uff01\u8be6\u89c1\uff1a\n\u624b\u673a\u7f51\u5740\uff1a\nplay.example\n\u4e92\u8054\u7f51\u7ad9\uff1a\nplay.example\n\n\u6700\u52b2\u7cbe\u54c1\u63a8\u4ecb\n*\u738b\u724c\u5c0f\u5175\u7cfb\u5217*\uff1a\n\u6b63\u4e49\u4e4b\u77db\n3D\u5766\u514b\u5927\u6218\n3D\u673a\u7532\u7279\u52e4\n3D\u7279\u79cd\u7cbe\u82f1\n\u706b\u661f\u4efb\u52a1\n\u654c\u540e\u6b66\u5de5\u961f\n\u738b\u724c\u5c0f\u5175\n*\u574f\u4f01\u9e45\u7cfb\u5217*\uff1a\n3D\u5149\u5b50\u96a7\u9053\n\u6cf0\u5766\u5c3c\u514b\n\u6781\u5730\u8fd0\u52a8\u5bb6\n\u592a\u7a7a\u9a87\u5ba2\n\u70bc\u72f1\u9b54\u9f99\n\u51b0\u5c9b\u60ca\u9b42\n\u574f\u4f01\u9e45\n\u574f\u4f01\u9e45II\n*\u897f\u6e38\u4e09\u90e8\u66f2*\uff1a\n\u609f\u7a7a\u4f20\n*\u53cc\u4eba\u5bf9\u6218*\uff1a\n\u695a\u6c49\u4e89\u9738\n*\u5341\u4e09\u59e8\u63a2\u6848\u7cfb\u5217*\uff1a\n\u5b64\u5c9b\u8ff7\u6848\n*\u89d2\u8272\u626e\u6f14*\uff1a\n\u9b54\u9f99\u4f20\u5947\n*\u6076\u641e\u6e38\u620f*\uff1a\n\u9b54\u5154\u4e4b\u6708\n*\u76ca\u667a\u6e38\u620f*\uff1a\n\u5343\u91cc\u8d70\u5355\u9a91\n\n\u5c3d\u5728\u68a6\u7f51\u767e\u5b9d\u7bb1\uff1a\nWap\u5730\u5740\uff1a\nmbox.monternet.com\nWeb\u5730\u5740\uff1a\nwww.monternet.com\n\n*\u656c\u8bf7\u671f\u5f85*\uff1a\n\u6c34\u6d52\u6218\u7eaa\n\u4e03\u5f69\u7011\u4f20\u8bf4\n\u6d77\u6d0b\u4e4b\u5149\n\u53a6\u95e8\u9ebb\u5c06\n\u9b54\u9b3c\u6559\u5b98\n\u4fcf\u98df\u795e\n731\u9ed1\u96fe\n\u5bc6\u5ba4\u9003\u8131\n\u7edd\u5730\u6c42\u751f";
  String foodGuideText = "*****\u5065\u5eb7\u98df\u54c1*****\n\u9e21\u3000\u86cb\u3000\u5bcc\u542b\u86cb\u767d\u3001\u5fae\u3000\u3000\u3000\u3000\u91cf\u5143\u7d20\uff0c\u4f4e\u80c6\u3000\u3000\u3000\u3000\u56fa\u9187\u5065\u5eb7\u9e21\u86cb\u80e1\u841d\u535c\u3000\u5bcc\u542b\u80e1\u841d\u535c\u7d20\u3000\u3000\u3000\u3000\u3001\u65e0\u673a\u76d0\uff0c\u964d\u3000\u3000\u3000\u3000\u4f4e\u80c6\u56fa\u9187\u3000\u3000\u82f9\u3000\u679c\u3000\u5bcc\u542b\u6297\u6c27\u5316\u7269\u3000\u3000\u3000\u3000\u8d28\u3001\u7ea4\u7ef4\u7269\u8d28\u3000\u3000\u3000\u3000\uff0c\u6297\u764c\u3000\u3000\u3000\u756a\u3000\u8304\u3000\u5bcc\u542b\u756a\u8304\u7ea2\u7d20\u3000\u3000\u3000\u3000\u3001\u7ef4\u751f\u7d20\uff0c\u9884\u3000\u3000\u3000\u3000\u9632\u5fc3\u8840\u7ba1\u75be\u75c5\u725b\u3000\u5976\u3000\u5bcc\u542b\u9499\u3001\u86cb\u767d\u3000\u3000\u3000\u3000\u8d28\uff0c\u542b\u4eba\u4f53\u6240\u3000\u3000\u3000\u3000\u9700\uff17\u79cd\u6c28\u57fa\u9178\u725b\u7cbe\u8089\u3000\u5bcc\u542b\u86cb\u767d\u8d28\u3001\u3000\u3000\u3000\u3000\u65e0\u673a\u76d0\u3001\u77ff\u7269\u3000\u3000\u3000\u3000\u8d28\uff0c\u70ed\u91cf\u4f4e\u3000\u6d77\u3000\u9c7c\u3000\u5bcc\u542b\u9ad8\u5ea6\u4e0d\u9971\u3000\u3000\u3000\u3000\u548c\u8102\u80aa\u9178\u3001DH\u3000\u3000\u3000\u3000A\u4e0eEPA\uff0c\u5229\u8111\u82b1\u6930\u83dc\u3000\u5bcc\u542b\u80e1\u841d\u535c\u7d20\u3000\u3000\u3000\u3000\u3001\u7ef4\u751f\u7d20\uff43\u3001\u3000\u3000\u3000\u3000\u6297\u764c\u7269\u8d28\u3000\u3000\u8611\u3000\u83c7\u3000\u5bcc\u542b\u86cb\u767d\u8d28\u3001\u3000\u3000\u3000\u3000\u77ff\u7269\u8d28\u3001\u7ef4\u751f\u3000\u3000\u3000\u3000\u7d20\u3001\u98ce\u5473\u6210\u5206\u5927\u3000\u8c46\u3000\u5bcc\u542b\u7ea4\u7ef4\u7d20\u3001\u3000\u3000\u3000\u3000\u5927\u8c46\u86cb\u767d\u3001\u78f7\u3000\u3000\u3000\u3000\u8102\u3001\u8d56\u6c28\u9178\u3000\n****\u4e0d\u5065\u5eb7\u98df\u54c1****\n\u80a5\u8089\u5757\u3000\u542b\u80c6\u56fa\u9187\u3001\u8102\u3000\u3000\u3000\u3000\u80aa\u9ad8\uff0c\u5371\u5bb3\u5185\u3000\u3000\u3000\u3000\u810f\u5065\u5eb7\u3000\u3000\u3000\u6ce1\u3000\u9762\u3000\u9ad8\u76d0\u3001\u4f4e\u7ef4\u751f\u3000\u3000\u3000\u3000\u7d20\u3001\u4f4e\u77ff\u7269\u8d28\u3000\u3000\u3000\u3000\u3001\u542b\u4eba\u9020\u8102\u80aa\u871c\u3000\u996f\u3000\u542b\u4e9a\u785d\u9178\u76d0\u3001\u3000\u3000\u3000\u3000\u9999\u7cbe\u6216\u9ad8\u76d0\u5206\u3000\u3000\u3000\u3000\uff0c\u5371\u5bb3\u5065\u5eb7\u3000\u53ef\u3000\u4e50\u3000\u542b\u7cd6\u4efd\u9ad8\uff0c\u4f24\u3000\u3000\u3000\u3000\u7259\uff0c\u5e38\u996e\u5371\u5bb3\u3000\u3000\u3000\u3000\u8eab\u4f53\u5065\u5eb7\u3000\u3000\u51b0\u6dc7\u6dcb\u3000\u542b\u5976\u6cb9\u3001\u7cd6\u91cf\u3000\u3000\u3000\u3000\u8fc7\u9ad8\uff0c\u6781\u6613\u5f15\u3000\u3000\u3000\u3000\u8d77\u80a5\u80d6\u3000\u3000\u3000\u6c49\u3000\u5821\u3000\u9ad8\u70ed\u91cf\uff0c\u4e00\u5468\u3000\u3000\u3000\u3000\u4e00\u4e2a\u6c49\u5821\uff0c\u4e00\u3000\u3000\u3000\u3000\u5e74\u591a\uff18kg\u8102\u80aa\u70b8\u9e21\u7fc5\u3000\u6cb9\u70b8\u98df\u7269\u7834\u574f\u3000\u3000\u3000\u3000\u7ef4\u751f\u7d20\u3001\u86cb\u767d\u3000\u3000\u3000\u3000\u8d28\uff0c\u81f4\u764c\u3000\u3000\u85af\u3000\u7247\u3000\u70ed\u91cf\u9ad8\uff0c\u542b\u6709\u3000\u3000\u3000\u3000\u8f83\u9ad8\u6cb9\u8102\u548c\u6c27\u3000\u3000\u3000\u3000\u5316\u7269\u8d28\uff0c\u6613\u80d6\u70e4\u8089\u4e32\u3000\u70e7\u70e4\u98df\u7269\u5bfc\u81f4\u3000\u3000\u3000\u3000\u86cb\u767d\u8d28\u70ad\u5316\u53d8\u3000\u3000\u3000\u3000\u6027\uff0c\u80be\u8d1f\u62c5\u91cd\u814c\u3000\u8089\u3000\u814c\u5236\u98df\u7269\u5bfc\u81f4\u3000\u3000\u3000\u3000\u9ad8\u8840\u538b\u3001\u9f3b\u54bd\u3000\u3000\u3000\u3000\u764c\uff0c\u5371\u5bb3\u80a0\u80c3\n******\u9053\u5177******\n\u98de\u3000\u53c9\u3000\u53ef\u53ef\u5fc5\u6740\uff0c\u5c06\u3000\u3000\u3000\u3000\u624b\u91cc\u4e0d\u559c\u6b22\u7684\u3000\u3000\u3000\u3000\u98df\u54c1\u53c9\u8d70\u3000\u3000\u84dd\u996e\u6599\u3000\u589e\u52a0\u53ef\u53ef\u529b\u6c14\u3000\u3000\u3000\u3000\uff0c\u4e0b\u5173\u6536\u56de\u98df\u3000\u3000\u3000\u3000\u7269\u901f\u5ea6\u52a0\u5feb\u3000\u5f00\u80c3\u9152\u3000\u9002\u91cf\u7684\u9152\u6709\u52a9\u3000\u3000\u3000\u3000\u8840\u6db2\u5faa\u73af\uff0c\u4e0b\u3000\u3000\u3000\u3000\u5173\u5065\u5eb7\u503c\u52a0\u500d\u7eff\u3000\u8336\u3000\u51c0\u5316\u8eab\u4f53\uff0c\u4e0b\u3000\u3000\u3000\u3000\u5173\u5783\u573e\u98df\u54c1\u6240\u3000\u3000\u3000\u3000\u51cf\u5065\u5eb7\u503c\u51cf\u534a\u5ba3\u4f20\u5355\u3000\u5065\u5eb7\u996e\u98df\u4f20\u5355\u3000\u3000\u3000\u3000\uff0c\u4e0b\u4e00\u5173\u5783\u573e\u3000\u3000\u3000\u3000\u98df\u54c1\u51fa\u73b0\u8f83\u5c11";
  String endPrompt = "\u786e\u5b9a\u7ed3\u675f\u6218\u5f79\uff1f";
  /**
   * Single-food descriptions. The two that contain a '\n' break at that point when wrapped.
   */
  String eggInfo = "\u9e21\u86cb\uff1a\u86cb\u7c7b\u86cb\u767d\u8d28\u7684\u6c28\u57fa\u9178\u7ec4\u6210\u4e0e\u4eba\u4f53\u7ec4\u7ec7\u86cb\u767d\u8d28\u6700\u4e3a\u63a5\u8fd1\uff0c\u751f\u7406\u4ef7\u503c\u6700\u9ad8\uff1b\u6b64\u5916\uff0c\u7ecf\u79d1\u5b66\u7814\u7a76\u8bc1\u660e\uff0c\u98df\u7528\u9e21\u86cb\u5bf9\u4f53\u5185\u80c6\u56fa\u9187\u542b\u91cf\u5e76\u6ca1\u6709\u786e\u5b9a\u7684\u5f71\u54cd\u3002";
  String carrotInfo = "\u80e1\u841d\u535c\uff1a\u7f8e\u56fd\u79d1\u5b66\u5bb6\u7684\u6700\u65b0\u7814\u7a76\u8bc1\u5b9e\uff1a\u6bcf\u5929\u5403\u4e24\u6839\u80e1\u841d\u535c\uff0c\u53ef\u4f7f\u8840\u4e2d\u80c6\u56fa\u9187\u964d\u4f4e10\uff05\uff5e20\uff05\uff1b\u6bcf\u5929\u5403\u4e09\u6839\u80e1\u841d\u535c\uff0c\u6709\u52a9\u4e8e\u9884\u9632\u5fc3\u810f\u75be\u75c5\u548c\u80bf\u7624\u3002";
  String appleInfo = "\u82f9\u679c\uff1a\u82f9\u679c\u4e2d\u7684\u679c\u80f6\u80fd\u591f\u964d\u4f4e\u603b\u80c6\u56fa\u9187\u53ca\u574f\u80c6\u56fa\u9187\u7684\u542b\u91cf\uff0c\u5e2e\u52a9\u9884\u9632\u5fc3\u810f\u75c5\uff1b\u82f9\u679c\u80fd\u5e2e\u52a9\u7ef4\u6301\u6b63\u5e38\u7684\u8840\u7cd6\u9ad8\u5ea6\uff0c\u5bf9\u7cd6\u5c3f\u75c5\u60a3\u8005\u6709\u76ca\u3002";
  String tomatoInfo = "\u756a\u8304\uff1a\u756a\u8304\u662f\u5404\u79cd\u690d\u7269\u8272\u7d20\u4e0e\u6297\u6c27\u5242\u7684\u826f\u597d\u6765\u6e90\uff0c\u5176\u4e2d\u5bcc\u542b\u7684\u201c\u8304\u7ea2\u7d20\u201d\u66f4\u88ab\u79f0\u4e3a\u85cf\u5728\u756a\u8304\u4e2d\u7684\u201c\u9ec4\u91d1\u201d\uff0c\u4e34\u5e8a\u4e0a\u5df2\u8bc1\u660e\u6709\u6297\u764c\u3001\u63d0\u5347\u514d\u75ab\u529b\u7684\u529f\u80fd\u3002";
  String milkInfo = "\u725b\u5976\uff1a\u4e73\u6c41\u662f\u54fa\u4e73\u52a8\u7269\u51fa\u751f\u540e\u552f\u4e00\u7684\u98df\u7269\uff0c\u65b0\u9c9c\u4e73\u6c41\u4e0d\u4ec5\u542b\u6709\u4e30\u5bcc\u7684\u5404\u79cd\u8425\u517b\uff0c\u8fd8\u542b\u6709\u4e16\u4e0a\u5343\u4e07\u79cd\u98df\u7269\u6240\u6ca1\u6709\u7684\u751f\u7269\u6d3b\u6027\u7269\u8d28\u3002";
  String beefInfo = "\u725b\u7cbe\u8089\uff1a\u7cbe\u7626\u725b\u8089\u5305\u542b\u4e30\u5bcc\u7684\u94c1\u8d28\u3001\u86cb\u767d\u8d28\u548c\u7ef4\u4ed6\u547d\uff0c\u80c6\u56fa\u9187\u542b\u91cf\u548c\u8102\u80aa\u90fd\u6bd4\u5176\u5b83\u8089\u7c7b\u98df\u54c1\u4f4e\uff0c\u662f\u6709\u76ca\u5065\u5eb7\u7684\u8089\u7c7b\u98df\u54c1\u3002\u5e38\u5403\u725b\u8089\u6709\u52a9\u4e8e\u51cf\u80a5\u4e0e\u4fdd\u5065\u3002";
  String fishInfo = "\u6d77\u9c7c\uff1a\u6d77\u9c7c\u5927\u591a\u542b\u6709\u4e30\u5bcc\u7684\u9ad8\u5ea6\u4e0d\u9971\u548c\u8102\u80aa\u9178\uff0c\u9c7c\u6cb9\u4e2d\u7684\u201cDHA\u201d\u662f\n\u4eba\u8111\u8102\u80aa\u4e2d\u4e3b\u8981\u6210\u5206\uff0c\u6709\u5229\u8111\u7ec6\u80de\u751f\u957f\u53d1\u80b2\uff0c\u80fd\u63d0\u9ad8\u4eba\u8111\u667a\u529b\u3001\u8bb0\u5fc6\u3001\u601d\u7ef4\u80fd\u529b\u3002";
  String mushroomInfo = "\u8611\u83c7\uff1a\u8611\u83c7\u542b\u6709\u4e30\u5bcc\u7684\u5bb9\u6613\u88ab\u4eba\u4f53\u5438\u6536\u7684\u8425\u517b\u7269\u8d28\uff08\u5305\u62ec\u5404\u79cd\u7ef4\u751f\u7d20\uff09\uff0c\u5176\u4e2d\u86cb\u767d\u8d28\u7684\u542b\u91cf\u5927\u591a\u572830%\u4ee5\u4e0a\uff0c\u6bd4\u4e00\n\u822c\u852c\u83dc\u3001\u6c34\u679c\u7684\u542b\u91cf\u8981\u9ad8\u3002";
  String soyInfo = "\u5927\u8c46\uff1a\u9ec4\u8c46\u7684\u86cb\u767d\u8d28\u4e2d\u542b\u6709\u7c73\u9762\u86cb\u767d\u4e2d\u6700\u7f3a\u4e4f\u7684\u79bb\u6c28\u9178\uff0c\u56e0\u6b64\u548c\u7c73\u9762\u5171\u98df\uff0c\u4f1a\u6709\u6c28\u57fa\u9178\u7684\u4e92\u8865\u6548\u679c\uff0c\u4f7f\u6444\u53d6\u7684\u86cb\u767d\u8d28\u6210\u4e3a\u4f18\u8d28\u86cb\u767d\u8d28\uff0c\u8db3\u4ee5\u5ab2\u7f8e\u8089\u7c7b\u3002";
  String fatInfo = "\u80a5\u8089\u5757\uff1a\u542b\u6709\u5927\u91cf\u8102\u80aa\u548c\u80c6\u56fa\u9187\uff1a\u8102\u80aa\u8fc7\u91cf\uff0c\u53ef\u5f15\u8d77\u80a5\u80d6\u75c7\u548c\u9ad8\u8840\u538b\u75c5\uff1b\u9ad8\u8102\u80aa\u9ad8\u80c6\u56fa\u9187\u5bb9\u6613\u5bfc\u81f4\u52a8\u8109\u7ca5\u6837\u786c\u5316\uff0c\u6444\u5165\u8fc7\u591a\u5bf9\u9ad8\u8840\u538b\u75c5\u9632\u6cbb\u4e0d\u5229\u3002";
  String honeyInfo = "\u871c\u996f\uff1a\u8fd9\u7c7b\u98df\u54c1\u82e5\u542b\u6709\u4e9a\u785d\u9178\u76d0\uff0c\u5728\u4eba\u4f53\u5185\u53ef\u751f\u6210\u6f5c\u5728\u7684\u81f4\u764c\u7269\u8d28\u4e9a\u785d\u9178\u80fa\uff1b\u82e5\u542b\u6709\u9999\u7cbe\uff0c\u53ef\u80fd\u635f\u5bb3\u809d\u810f\uff1b\u82e5\u76d0\u5206\u8f83\u9ad8\uff0c\u4f1a\u52a0\u91cd\u80be\u810f\u8d1f\u62c5\u3002";
  String colaInfo = "\u53ef\u4e50\uff1a\u8fd9\u7c7b\u78b3\u9178\u996e\u6599\u8fc7\u591a\u7684\u4e8c\u6c27\u5316\u78b3\u5f71\u54cd\u6d88\u5316\uff0c\u4f24\u5bb3\u80a0\u80c3\uff1b\u5927\u91cf\u7cd6\u5206\u6709\u635f\u7259\u9f7f\u5065\u5eb7\uff0c\u4e3a\u7cd6\u5c3f\u75c5\u5e26\u6765\u9690\u60a3\uff1b\u78b3\u9178\u5f71\u54cd\u9499\u8d28\u5438\u6536\uff0c\u5bfc\u81f4\u9aa8\u8d28\u758f\u677e\u3002";
  String iceCreamInfo = "\u51b0\u6dc7\u6dcb\uff1a\u51b0\u6dc7\u6dcb\u4e4b\u7c7b\u7684\u51b7\u51bb\u751c\u70b9\u6709\u4e09\u5927\u95ee\u9898\uff1a\u56e0\u542b\u6709\u8f83\u9ad8\u7684\u5976\u6cb9\uff0c\u6613\u5bfc\u81f4\u80a5\u80d6\uff1b\u56e0\u9ad8\u7cd6\uff0c\u53ef\u964d\u4f4e\u98df\u6b32\uff1b\u8fd8\u53ef\u80fd\u56e0\u4e3a\u6e29\u5ea6\u4f4e\u800c\u523a\u6fc0\u80c3\u80a0\u9053\u3002";
  String burgerInfo = "\u6c49\u5821\uff1a\u6c49\u5821\u3001\u6bd4\u8428\u997c\u7b49\u5feb\u9910\u98df\u54c1\u542b\u8f83\u9ad8\u8102\u80aa\u548c\u70ed\u91cf\uff0c\u591a\u5403\u6613\u80a5\u80d6\uff0c\u540c\u65f6\u8fd8\u4f1a\u63d0\u9ad8\u5fc3\u8111\u8840\u7ba1\u75c5\u53d1\u75c5\u98ce\u9669\uff0c\u5371\u5bb3\u8eab\u4f53\u5065\u5eb7\u3002";
  String instantNoodleInfo = "\u6ce1\u9762\uff1a\u6ce1\u9762\u5c5e\u4e8e\u9ad8\u76d0\u3001\u9ad8\u8102\u3001\u4f4e\u7ef4\u751f\u7d20\u3001\u4f4e\u77ff\u7269\u8d28\u98df\u7269\uff1a\u4eba\u9020\u8102\u80aa\u5bf9\u5fc3\u8840\u7ba1\u6709\u76f8\u5f53\u5927\u7684\u8d1f\u9762\u5f71\u54cd\uff1b\u9632\u8150\u5242\u548c\u9999\u7cbe\u53ef\u80fd\u5bf9\u809d\u810f\u7b49\u6709\u6f5c\u5728\u7684\u4e0d\u5229\u5f71\u54cd\u3002";
  String friedChickenInfo = "\u70b8\u9e21\u817f\uff1a\u6cb9\u70b8\u98df\u54c1\u70ed\u91cf\u9ad8\uff0c\u542b\u6709\u8f83\u9ad8\u7684\u6cb9\u8102\u548c\u6c27\u5316\u7269\u8d28\uff0c\u9664\u6613\u5bfc\u81f4\u80a5\u80d6\u5916\uff0c\u4e5f\u5f88\u5bb9\u6613\u5bfc\u81f4\u9ad8\u8102\u8840\u75c7\u548c\u51a0\u5fc3\u75c5\uff1b\u6cb9\u70b8\u8fc7\u7a0b\u4e2d\uff0c\u5f80\u5f80\u4ea7\u751f\u5927\u91cf\u7684\u81f4\u764c\u7269\u8d28\u3002";
  String chipsInfo = "\u85af\u7247\uff1a\u85af\u7247\u3001\u96ea\u997c\u3001\u867e\u6761\u7b49\u81a8\u5316\u98df\u54c1\u542b\u9ad8\u7cd6\u3001\u9ad8\u5473\u7cbe\u3001\u9ad8\u8102\u80aa\u3001\u9ad8\u70ed\u91cf\uff0c\u8fc7\u591a\u98df\u7528\u7834\u574f\u8425\u517b\u5747\u8861\uff1b\u8fd9\u4e9b\u98df\u54c1\u8fd8\u6709\u8f83\u9ad8\u94c5\u542b\u91cf\uff0c\u4e0d\u9002\u5b9c\u7ed9\u5c0f\u5b69\u957f\u671f\u98df\u7528\u3002";
  String kebabInfo = "\u70e4\u8089\u4e32\uff1a\u70e7\u70e4\u7c7b\u98df\u54c1\u542b\u6709\u5f3a\u81f4\u764c\u7269\u8d28\u4e09\u82ef\u56db\u4e19\u5421\uff1b\u70e7\u70e4\u8fc7\u7a0b\u4e2d\u98df\u7269\u7ef4\u751f\u7d20\u3001\u86cb\u767d\u8d28\u3001\u6c28\u57fa\u9178\u5747\u906d\u5230\u4e25\u91cd\u7834\u574f\uff0c\u4e14\u98df\u7269\u4e0d\u6613\u70e4\u719f\uff0c\u5bb9\u6613\u611f\u67d3\u5bc4\u751f\u866b\u3002";
  String pickledInfo = "\u814c\u814a\u80a0\uff1a\u814c\u5236\u98df\u54c1\u9700\u5927\u91cf\u653e\u76d0\uff0c\u5bfc\u81f4\u98df\u7528\u8005\u80be\u8d1f\u62c5\u52a0\u91cd\u3001\u9ad8\u8840\u538b\u98ce\u9669\u589e\u9ad8\uff1b\u814c\u5236\u8fc7\u7a0b\u4e2d\u4ea7\u751f\u7684\u81f4\u764c\u7269\u8d28\u4e9a\u785d\u80fa\uff0c\u5bfc\u81f4\u9f3b\u54bd\u764c\u7b49\u6076\u6027\u80bf\u7624\u53d1\u75c5\u98ce\u9669\u589e\u9ad8\u3002";
  String tipForkText = "  \u98de\u53c9:\u53ef\u53ef\u5fc5\u6740,\u5c06\u624b\u91cc\u4e0d\u559c\u6b22\u7684\u98df\u54c1\u53c9\u8d70.";
  String tipWaterText = "  \u6d3b\u529b\u6c34:\u589e\u52a0\u53ef\u53ef\u529b\u6c14,\u4e0b\u5173\u6536\u56de\u98df\u7269\u901f\u5ea6\u52a0\u5feb.";
  String tipWineText = "  \u5f00\u80c3\u9152:\u9002\u91cf\u7684\u9152\u6709\u52a9\u8840\u6db2\u5faa\u73af,\u4e0b\u5173\u5065\u5eb7\u503c\u52a0\u500d.";
  String tipTeaText = "  \u7eff\u8336:\u51c0\u5316\u8eab\u4f53,\u4e0b\u5173\u5783\u573e\u98df\u54c1\u6240\u51cf\u5065\u5eb7\u503c\u51cf\u534a.";
  String tipFlyerText = "  \u5ba3\u4f20\u5355:\u5065\u5eb7\u996e\u98df\u4f20\u5355,\u4e0b\u4e00\u5173\u5783\u573e\u98df\u54c1\u51fa\u73b0\u8f83\u5c11.";
  String moneyHintText = "    \u94b1\u4e0d\u591f\u554a\uff01\uff01\u5f97\u518d\u8d5a\u70b9\uff01\uff01\uff01 ";
  /**
   * Set on every press, even while suspended. Only clearKeyFlags resets it.
   */
  int anyKeyFlag = 0;
  /**
   * The key2, key8, key4 and key6 fields also receive the raw navigation codes -1 to -4. As a
   * result, number keys and navigation keys feed the same fields.
   */
  int key2Flag = 0;
  int key8Flag = 0;
  int key4Flag = 0;
  int key6Flag = 0;
  int fireFlag = 0;
  int softKeyFlag = 0;
  int upHeld = 0;
  int downHeld = 0;
  int leftHeld = 0;
  int rightHeld = 0;
  int key0Flag = 0;
  int key1Flag = 0;
  int key3Flag = 0;
  int key7Flag = 0;
  int key9Flag = 0;
  int key1Pressed = 0;
  int key2Pressed = 0;
  int key3Pressed = 0;
  int key4Pressed = 0;
  int firePressed = 0;
  int key6Pressed = 0;
  int key7Pressed = 0;
  int key8Pressed = 0;
  int key9Pressed = 0;
  int key0Pressed = 0;
  int softKeyPressed = 0;
  int upMoveFlag = 0;
  int downMoveFlag = 0;
  int leftMoveFlag = 0;
  int rightMoveFlag = 0;
  /**
   * A value of 1 makes drawResultScreen show the failure lines. It also turns the -6 key on the
   * play screen into a plain soft-key press instead of a way out.
   */
  int dayFailed = 0;
  int endTimer = 0;
  int waitTimer = 0;
  /**
   * Drives the first splash. Above 10 ticks, the top of the logo shows, and the lower band of the
   * logo is revealed splashTicks * 10 px wide.
   */
  int splashTicks = 0;
  int soundSetting = 0;
  int scrollTimer = 0;
  /**
   * Used both to draw (paint sets it on the Graphics first) and to measure while wrapping, so
   * wrapped lines are measured in the same glyphs they are drawn with.
   */
  Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
  /**
   * Static, so every instance of the canvas shares these nine-entry tables.
   */
  static int[] prevScores = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  static int[] bestScores = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  static String[] playerNames = { "--", "--", "--", "--", "--", "--", "--", "--", "--" };
  boolean finished;
  /**
   * Set by hideNotify. While true, paint ends with the pause cover over everything, direction and
   * fire keys are ignored, and the next -7 press clears the flag.
   */
  boolean suspended = false;
  /**
   * An odd value draws the demo badge in the top-right corner.
   */
  int demoBlink = 0;
  /**
   * Pause on the play screen. While true, resetGameState keeps the round's fields, and the -6 key
   * only unpauses.
   */
  boolean inGamePause = false;
  /**
   * When true, raw direction codes and number keys are mapped on any screen, not only on screens
   * 2, 3, 8 and 10. The -6 key sets it when leaving play or the shop.
   */
  boolean navigationEnabled = false;
  /**
   * hideNotify suspends unless hideSuppressed is true, and forceSuspend overrides that
   * suppression.
   */
  boolean forceSuspend = false;
  boolean hideSuppressed = false;
  boolean playEnabled = false;
  boolean highScore = false;
  boolean nameFormDone = false;
  HighScores rankings = new HighScores();

  /**
   * Stores the owner, empties the text buffers, then loads the images and finally the rankings.
   */
  public TelraFenCanvas(dsmm midlet)
  {
    this.midlet = midlet;
    // Buffers are set to empty strings before any wrapping appends to them.
    clearTextBuffers();
    // Image.createImage throws IOException for a missing file, which skips every load after it in
    // this block, loadMoreImages included, and leaves those fields null. loadSpriteSheet never
    // throws and returns null instead.
    try
    {
      this.copyrightImage = loadSpriteSheet("banquan", "/bf");
      this.pauseImage = Image.createImage("/pauseall.png");
      this.demoImage = Image.createImage("/demo.png");
      this.demoEndImage = Image.createImage("/demoend.png");
      this.monternetLogo = Image.createImage("/monternet_logo.png");
      this.mboxLogo = Image.createImage("/mbox_logo.png");
      this.titleLogo = loadSpriteSheet("c_logo", "/bf");
      this.treasureImage = Image.createImage("/xunbao.png");
      this.itemBoxImage = loadSpriteSheet("daojuji", "/bf");
      this.itemMiniImage = loadSpriteSheet("daojumi", "/bf");
      this.itemImage = loadSpriteSheet("daoju", "/bf");
      this.soilTileImage = loadSpriteSheet("huangtu", "/hk");
      this.soundWaveImage = Image.createImage("/shengbo.png");
      this.serviceFrameImage = loadSpriteSheet("fuwukua", "/bf");
      this.soundOptionImage = Image.createImage("/shengyinjiludiaohuan.png");
      this.emptyHeartImage = loadSpriteSheet("kongxin", "/hk");
      this.heartFrameImage = Image.createImage("/xinkuang.png");
      this.speakerImage = Image.createImage("/laba.png");
      this.splitHeartImage = loadSpriteSheet("fenxin", "/bf");
      this.logoImage = Image.createImage("/logo.png");
      this.logoFrameImage = Image.createImage("/logokuang.png");
      this.selectImage = Image.createImage("/select.png");
      this.tabImage = Image.createImage("/wenxunchuliangzi.png");
      this.frameImage = Image.createImage("/wenxunchukuang.png");
      loadMoreImages();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Sits outside the try, so the rankings load even when an image failed.
    this.rankings.load();
  }

  public void showNotify()
  {
  }

  /**
   * Suspends in three of the four flag combinations. Only hideSuppressed true together with
   * forceSuspend false keeps the game running while hidden.
   */
  public void hideNotify()
  {
    if ((!this.hideSuppressed) || (this.forceSuspend))
    {
      // Flags are cleared first, so keys held at the moment the canvas is hidden do not stay
      // latched into the resumed game.
      clearKeyFlags();
      this.suspended = true;
    }
  }

  public void releaseImages()
  {
    this.monternetLogo = null;
    this.mboxLogo = null;
    this.titleLogo = null;
    this.soundWaveImage = null;
    this.pinkGridImage = null;
    this.blueGridImage = null;
    this.emptyHeartImage = null;
    this.soilTileImage = null;
    this.greenBorderImage = null;
    this.tabImage = null;
    this.pinkBackImage = null;
    this.blueBorderImage = null;
    this.pinkBorderImage = null;
    this.frameImage = null;
    this.orangeBackImage = null;
    this.treasureImage = null;
    this.soundOptionImage = null;
    this.blueGroundFrame = null;
    this.greenGroundFrame = null;
    this.serviceFrameImage = null;
    this.selectImage = null;
    this.heartFrameImage = null;
    this.heartImage = null;
    this.speakerImage = null;
    this.cloudImage = null;
    this.itemSmallImage = null;
    this.itemMiniImage = null;
    this.foodImage4 = null;
    this.emoteImage = null;
    this.logoFrameImage = null;
    this.handImage = null;
    this.foodImage1 = null;
    this.itemImage = null;
    this.foodImage2 = null;
    this.foodImage3 = null;
    this.cutieImage = null;
    this.beastImage = null;
    this.heroineImage = null;
    this.trembleImage = null;
    this.fairyImage = null;
    this.concubineImage = null;
    this.badEndImage = null;
    this.itemBoxImage = null;
    this.charFaceImage = null;
    this.logoImage = null;
  }

  // Fills the background, tiles the pattern image and draws the border edges and corners.
  public void drawBoardFrame(Graphics g, int paramInt1, Image paramImage1, Image paramImage2, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9, int paramInt10, int paramInt11, int paramInt12, int paramInt13, int paramInt14, int paramInt15, int paramInt16, int paramInt17, int paramInt18, int paramInt19, int paramInt20, int paramInt21, int paramInt22, int paramInt23, int paramInt24, int paramInt25, int paramInt26, int paramInt27, int paramInt28, int paramInt29)
  {
    // The parameters come in groups: background colour, pattern image and border sheet, pattern
    // origin, then for the top, left, right and bottom strips a position plus offsets into the
    // sheet, then position and offsets for the four corners. For days 1 to 7, paint passes a
    // pattern origin of (13, 15), a top strip at (28, 7) read 19 px into the sheet, and corners at
    // (5, 7), (147, 7), (5, 149) and (147, 149).
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    g.setColor(paramInt1);
    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    // The pattern is a 10 x 10 grid of 15 px cells. Each cell shows the top-left 15 x 15 of the
    // pattern image, so together they cover 150 x 150 px from the origin.
    for (int i = 0; i < 10; i++) {
      for (int j = 0; j < 10; j++)
      {
        g.setClip(paramInt2 + i * 15, paramInt3 + j * 15, 15, 15);
        g.drawImage(paramImage1, paramInt2 + i * 15, paramInt3 + j * 15, 20);
      }
    }
    // Each side is 17 strips of 7 px, 119 px in all. A strip clips a 7 x 8 or 8 x 7 piece and
    // shifts the sheet by the offsets. The shift grows with the clip, so every strip along a side
    // shows the same sheet piece, repeated.
    for (int i = 0; i < 17; i++)
    {
      g.setClip(paramInt4 + i * 7, paramInt5, 7, 8);
      g.drawImage(paramImage2, paramInt4 + i * 7 - paramInt6, paramInt5, 20);
      g.setClip(paramInt7, paramInt8 + i * 7, 8, 7);
      g.drawImage(paramImage2, paramInt7, paramInt8 + i * 7 - paramInt9, 20);
      g.setClip(paramInt10, paramInt11 + i * 7, 8, 7);
      g.drawImage(paramImage2, paramInt10 - paramInt12, paramInt11 + i * 7 - paramInt13, 20);
      g.setClip(paramInt14 + i * 7, paramInt15, 7, 8);
      g.drawImage(paramImage2, paramInt14 + i * 7 - paramInt16, paramInt15 - paramInt17, 20);
    }
    // Corners are 26 x 25 windows onto the same border sheet. The x and y offsets move the sheet
    // so its right and lower corner pieces fall inside those windows.
    g.setClip(paramInt18, paramInt19, 26, 25);
    g.drawImage(paramImage2, paramInt18, paramInt19, 20);
    g.setClip(paramInt20, paramInt21, 26, 25);
    g.drawImage(paramImage2, paramInt20 - paramInt22, paramInt21, 20);
    g.setClip(paramInt23, paramInt24, 26, 25);
    g.drawImage(paramImage2, paramInt23, paramInt24 - paramInt25, 20);
    g.setClip(paramInt26, paramInt27, 26, 25);
    g.drawImage(paramImage2, paramInt26 - paramInt28, paramInt27 - paramInt29, 20);
    // Five empty heart outlines at x 104 to 136, in the same 8 px slots that drawHealthBar fills
    // afterwards.
    for (int i = 0; i < 5; i++)
    {
      g.setClip(104 + i * 8, 178, 5, 4);
      g.drawImage(this.emptyHeartImage, 104 + i * 8, 178, 20);
    }
  }

  /**
   * Starts pulling the card in the given slot if it holds foodType and is still on the table,
   * meaning its state is below 2. slot must be 0 to 8.
   */
  public void pickUpFood(int foodType, int firstCharacterSpeed, int secondCharacterSpeed, int slot)
  {
    if ((this.cardType[slot] == foodType) && (this.cardState[slot] < 2))
    {
      // character 0 takes the first speed and 1 takes the second. Any other character keeps the
      // current pullSpeed.
      if (this.character == 0) {
        this.pullSpeed = firstCharacterSpeed;
      } else if (this.character == 1) {
        this.pullSpeed = secondCharacterSpeed;
      }
      // throwState 2, cardState 1 and selectedSlot record that this card is the one being pulled.
      this.throwState = 2;
      this.cardState[slot] = 1;
      this.selectedSlot = slot;
      // throwDx and throwDy point from the card to the hand. With the hand at its start (94, 208)
      // and a card at (39, 119), they are 55 and 89.
      this.throwDx = (this.handX - this.cardXPos[slot]);
      this.throwDy = (this.handY - this.cardYPos[slot]);
      this.throwStartX = this.handX;
      this.throwStartY = this.handY;
      this.throwTick = 0;
    }
  }

  /**
   * Prepares textLines for drawHelpPage. It clears the buffers, takes the text and wraps it with
   * the height check, then goes back to the first page. layoutPageText leaves textOffset at the
   * end of the text, which is why textOffset is reset here.
   */
  public void showTextBox(String text, int width, int height)
  {
    clearTextBuffers();
    setPageText(text);
    layoutPageText(width, height);
    this.pageIndex = 0;
    this.textOffset = 0;
  }

  /**
   * The same steps as showTextBox, but the text wraps into helpLines, of which drawHelpLines shows
   * two lines, and no overflow flag is computed.
   */
  public void showTextAt(String text, int width, int height)
  {
    clearTextBuffers();
    setPageText(text);
    wrapHelpText(width, height);
    this.pageIndex = 0;
    this.textOffset = 0;
  }

  /**
   * Spends one food and applies its health and warmth change. The sign of healthChange picks the
   * branch.
   */
  public void applyFoodEffect(int healthChange, int warmthChange, int altHealthChange)
  {
    // foodRemaining drops on every call, even when healthChange is 0 and health, warmth and both
    // deltas stay as they were.
    this.foodRemaining -= 1;
    if (healthChange > 0)
    {
      // When doublePositive is set, altHealthChange replaces healthChange for positive foods. Callers pass
      // the boosted amount there, and it must be positive to add health.
      if (this.doublePositive == 1)
      {
        this.health += altHealthChange;
        this.healthDelta = altHealthChange;
      }
      else
      {
        this.health += healthChange;
        this.healthDelta = healthChange;
      }
      // Warmth changes by warmthChange in both branches; the two item flags never alter it.
      this.warmth += warmthChange;
      this.warmthDelta = warmthChange;
    }
    if (healthChange < 0)
    {
      // Subtracting the negation adds the value. With reduceNegative set, healthChange = -20 and
      // altHealthChange = -10, health falls by 10 instead of 20. altHealthChange must be negative here, or
      // health would rise.
      if (this.reduceNegative == 1)
      {
        this.health -= -altHealthChange;
        this.healthDelta = altHealthChange;
      }
      else
      {
        this.health -= -healthChange;
        this.healthDelta = healthChange;
      }
      this.warmth += warmthChange;
      this.warmthDelta = warmthChange;
    }
  }

  /**
   * Anchor 20 is TOP | LEFT. The text is drawn four times in the outline colour, shifted one pixel
   * left, right, up and down, then once in the fill colour on top, which leaves a one-pixel
   * outline.
   */
  public void drawOutlinedText(Graphics g, String text, int x, int y, int outlineColor, int fillColor)
  {
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    g.setColor(outlineColor);
    g.drawString(text, x - 1, y, 20);
    g.drawString(text, x + 1, y, 20);
    g.drawString(text, x, y - 1, 20);
    g.drawString(text, x, y + 1, 20);
    g.setColor(fillColor);
    g.drawString(text, x, y, 20);
  }

  /**
   * Loads the play, shop, options and ending images, and runs last in the constructor's load
   * block. As there, the first IOException skips the rest of the loads. soilTileImage and
   * emptyHeartImage are loaded a second time, which replaces the references the constructor set.
   */
  public void loadMoreImages()
  {
    try
    {
      this.maleCharImage = Image.createImage("/nanyi.png");
      this.charFaceImage = loadSpriteSheet("haojiej", "/hk");
      this.heroineImage = Image.createImage("/mengnalisha.png");
      this.fairyImage = Image.createImage("/xiannv.png");
      this.concubineImage = Image.createImage("/yangguifei.png");
      this.badEndImage = loadSpriteSheet("huaijie", "/hk");
      this.cutieImage = loadSpriteSheet("keshuic", "/hk");
      this.beastImage = Image.createImage("/qinmianshou.png");
      this.trembleImage = loadSpriteSheet("doudoun", "/bf");
      this.soilTileImage = loadSpriteSheet("huangtu", "/hk");
      this.heartImage = Image.createImage("/xin.png");
      this.cloudImage = loadSpriteSheet("banyunb", "/bf");
      this.itemSmallImage = loadSpriteSheet("daojuxi", "/bf");
      this.foodImage4 = Image.createImage("/shiwu4.png");
      this.emoteImage = loadSpriteSheet("biaoqin", "/bf");
      this.handImage = loadSpriteSheet("hand", "/hk");
      this.foodImage1 = Image.createImage("/shiwu1.png");
      this.foodImage2 = Image.createImage("/shiwu2.png");
      this.foodImage3 = Image.createImage("/shiwu3.png");
      this.foodImage4 = Image.createImage("/shiwu4.png");
      this.blueGroundFrame = Image.createImage("/landikuang.png");
      this.greenGroundFrame = Image.createImage("/lvdikuang.png");
      this.pinkGridImage = loadSpriteSheet("fenge", "/bf");
      this.blueGridImage = Image.createImage("/lange.png");
      this.emptyHeartImage = loadSpriteSheet("kongxin", "/hk");
      this.greenBorderImage = Image.createImage("/lvhuabian.png");
      this.pinkBackImage = loadSpriteSheet("fendiku", "/bf");
      this.blueBorderImage = Image.createImage("/lanhuabian.png");
      this.pinkBorderImage = loadSpriteSheet("fenhuab", "/bf");
      this.orangeBackImage = loadSpriteSheet("jvdikua", "/hk");
      this.greenGridImage = Image.createImage("/lvge.png");
      this.gaugeImage = loadSpriteSheet("jed", "/hk");
      this.priceImage = loadSpriteSheet("jiage", "/hk");
      this.digitImage = Image.createImage("/shuzi.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Stops at page 0.
   */
  public void scrollPageUp()
  {
    if (this.pageIndex > 0) {
      this.pageIndex -= 1;
    }
  }

  /**
   * Has no upper limit. drawHelpPage pulls pageIndex back to the last page when it draws.
   */
  public void scrollPageDown()
  {
    this.pageIndex += 1;
  }

  /**
   * Empty strings rather than null matter here because the wrappers append with +, and null + 'a'
   * would produce the text "nulla".
   */
  public void clearTextBuffers()
  {
    for (int i = 0; i < this.textLines.length; i++) {
      this.textLines[i] = "";
    }
    for (int i = 0; i < this.helpLines.length; i++) {
      this.helpLines[i] = "";
    }
    // System.gc only asks the VM to collect the discarded strings.
    System.gc();
  }

  /**
   * Resets the wrap cursor, the line count and the overflow flag, but not the buffers. Callers
   * therefore clear the buffers first, as showTextBox and showTextAt do.
   */
  public void setPageText(String text)
  {
    this.pageText = text;
    this.textOffset = 0;
    this.lineCount = 0;
    this.overflowFlag = 0;
    System.gc();
  }

  /**
   * Draws the same outline as drawOutlinedText with fixed colours: the outline colour paint also
   * uses for the play-screen status text, and a white fill.
   */
  public void drawWhiteOutlinedText(Graphics g, String text, int x, int y)
  {
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    g.setColor(11927906);
    g.drawString(text, x - 1, y, 20);
    g.drawString(text, x + 1, y, 20);
    g.drawString(text, x, y - 1, 20);
    g.drawString(text, x, y + 1, 20);
    g.setColor(16777215);
    g.drawString(text, x, y, 20);
  }

  public void drawHelpPage(Graphics g, int x, int y)
  {
    if (this.pageIndex * this.linesPerPage > this.lineCount) {
      this.pageIndex = (this.lineCount / this.linesPerPage);
    }
    for (int i = this.pageIndex * this.linesPerPage; (i < (this.pageIndex + 1) * this.linesPerPage) && (i <= this.lineCount); i++) {
      // Each line sits 18 px below the previous one, measured from the top of the page.
      g.drawString(this.textLines[i], x, y + (i - this.pageIndex * this.linesPerPage) * 18, 20);
    }
  }

  /**
   * Draws helpLines 0 and 1 only, 15 px apart, so any further wrapped lines are not shown.
   */
  public void drawHelpLines(Graphics g, int x, int y)
  {
    for (int i = 0; i < 2; i++) {
      g.drawString(this.helpLines[i], x, y + i * 15, 20);
    }
  }

  /**
   * Appends one character per step to textLines[lineCount]. A '\n' only moves on to the next line
   * and is not stored.
   */
  public void layoutPageText(int width, int height)
  {
    while (this.textOffset < this.pageText.length())
    {
      if (this.pageText.charAt(this.textOffset) == '\n')
      {
        this.lineCount += 1;
      }
      else
      {
        this.textLines[this.lineCount] = (this.textLines[this.lineCount] + this.pageText.charAt(this.textOffset));
        // The line breaks only after the character that pushed it past the width limit. A finished
        // line can therefore be up to one glyph wider than width - 10.
        if (this.smallFont.stringWidth(this.textLines[this.lineCount]) > width - 10)
        {
          this.lineCount += 1;
          // After a width break, a '\n' that follows straight away is consumed, so a wrap that
          // lands just before an explicit break does not leave an empty line.
          if ((this.textOffset + 1 < this.pageText.length()) && (this.pageText.charAt(this.textOffset + 1) == '\n')) {
            this.textOffset += 1;
          }
        }
      }
      this.textOffset += 1;
      // overflowFlag becomes 1 once the lines so far need more than height at 15 px each. With
      // height 100, it is set when lineCount reaches 6, since 7 * 15 = 105. This method never
      // clears it.
      if ((this.lineCount + 1) * 15 > height) {
        this.overflowFlag = 1;
      }
    }
  }

  /**
   * Wraps the same way as layoutPageText, but writes helpLines and ignores height.
   */
  public void wrapHelpText(int width, int height)
  {
    while (this.textOffset < this.pageText.length())
    {
      if (this.pageText.charAt(this.textOffset) == '\n')
      {
        this.lineCount += 1;
      }
      else
      {
        this.helpLines[this.lineCount] = (this.helpLines[this.lineCount] + this.pageText.charAt(this.textOffset));
        if (this.smallFont.stringWidth(this.helpLines[this.lineCount]) > width - 10)
        {
          this.lineCount += 1;
          if ((this.textOffset + 1 < this.pageText.length()) && (this.pageText.charAt(this.textOffset + 1) == '\n')) {
            this.textOffset += 1;
          }
        }
      }
      this.textOffset += 1;
    }
  }

  /**
   * The digit image holds 5 px glyphs side by side. A 5 x 8 clip at (x, y), with the sheet shifted
   * left by digit * 5, shows one glyph. Digit 3 shifts the sheet 15 px, and index 10 is the minus
   * sign that drawSignedNumber uses.
   */
  public void drawDigit(Graphics g, int digit, int x, int y)
  {
    g.setClip(x, y, 5, 8);
    g.drawImage(this.digitImage, x - digit * 5, y, 20);
  }

  /**
   * Draws a full result screen: the background and portrait images, a coloured panel at the
   * bottom, two labels with warmth and health, and two text lines.
   */
  public void drawResultScreen(Graphics g, Image background, Image portrait, String line1, String line2, String failLine1, String failLine2, int portraitX, int portraitY)
  {
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    g.drawImage(background, 0, 0, 20);
    g.drawImage(portrait, portraitX, portraitY, 20);
    g.setColor(546155);
    g.fillRect(7, 155, 161, 46);
    g.setColor(16777215);
    g.drawString("温饱", 10, 156, 20);
    g.drawString("健康", 99, 156, 20);
    drawSignedNumber(g, this.warmth, 32, 160);
    drawSignedNumber(g, this.health, 122, 160);
    // drawSignedNumber leaves the 5 x 8 clip of its last digit in place, so the full clip is
    // restored before the text lines are drawn.
    g.setColor(16777215);
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    // dayFailed picks the failure lines (the third and fourth strings) instead of the ending
    // description (the first and second).
    if (this.dayFailed == 1)
    {
      g.drawString(failLine1, 9, 171, 20);
      g.drawString(failLine2, 9, 186, 20);
    }
    else
    {
      g.drawString(line1, 9, 171, 20);
      g.drawString(line2, 9, 186, 20);
    }
  }

  public void drawSignedNumber(Graphics g, int value, int x, int y)
  {
    // The minus sign goes at x and the digits always start at x + 5, so a positive number leaves a
    // 5 px gap where the sign would be.
    if (value < 0)
    {
      drawDigit(g, 10, x, y);
      value = -value;
    }
    // Only magnitudes 0 to 999 come out as three correct digits, because the hundreds place is
    // value / 100 with no % 10. For example, -45 draws a minus, then 0, 4 and 5 at x, x+5,
    // x+10 and x+15.
    drawDigit(g, value / 100, x + 5, y);
    drawDigit(g, value / 10 % 10, x + 10, y);
    drawDigit(g, value % 10, x + 15, y);
  }

  /**
   * Changes health itself, clamping it to -600..600, so painting can change game state.
   */
  public void drawHealthBar(Graphics g, int column)
  {
    if (this.health > 600) {
      this.health = 600;
    }
    if (this.health < -600) {
      this.health = -600;
    }
    // The bar uses the magnitude of health: a full heart is 120 points and each pixel of the
    // partial heart is 24. Health 300 gives 2 full hearts and a 2 px partial (60 / 24). Health
    // -250 gives 2 full hearts and no partial (10 / 24). At 600 or -600 there are 5 full hearts,
    // matching the five outlines.
    if (this.health > 0)
    {
      this.fullHearts = (this.health / 120);
      this.partialHeart = (this.health % 120 / 24);
    }
    if (this.health < 0)
    {
      this.fullHearts = (-this.health / 120);
      this.partialHeart = (-this.health % 120 / 24);
    }
    for (int i = 0; i < this.fullHearts; i++)
    {
      g.setClip(104 + i * 8, 178, 5, 4);
      // column selects a 5-pixel column of the heart sheet. paint passes 0, 5, 10 or 15,
      // depending on the week and on the sign of health.
      g.drawImage(this.heartImage, 104 + i * 8 - column, 178, 20);
    }
    // The partial heart is the same sheet column, clipped to partialHeart pixels wide, in the slot
    // after the full hearts. A width of 0 draws nothing.
    g.setClip(104 + this.fullHearts * 8, 178, this.partialHeart, 4);
    g.drawImage(this.heartImage, 104 + this.fullHearts * 8 - column, 178, 20);
  }

  /**
   * Draws in black on top of whatever paint has already drawn.
   */
  public void drawTransitionEffect(Graphics g)
  {
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    g.setColor(0);
    // Mode 3 places a transitionSize x transitionSize grid of rounded squares on a 16 px pitch.
    // Square (i, j) has side transitionSize - i - j and is centred on its grid point, so the
    // squares near the top-left are the biggest, and those with i + j at or beyond transitionSize
    // have no positive size. With transitionSize 20, square (0, 0) is 20 px at (-10, -10) and
    // square (5, 5) is 10 px at (75, 75).
    if (this.transitionMode == 3)
    {
      for (int i = 0; i < this.transitionSize; i++) {
        for (int j = 0; j < this.transitionSize; j++) {
          g.fillRoundRect((i << 4) - (this.transitionSize - i - j >> 1), (j << 4) - (this.transitionSize - i - j >> 1), this.transitionSize - i - j, this.transitionSize - i - j, 8, 8);
        }
      }
    }
    else if (this.transitionMode == 2)
    {
      // The loading text is centred on half the screen width, using the same font that paint set.
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(16777215);
      g.drawString("载入中...", this.screenWidth / 2 - this.smallFont.stringWidth("载入中...") / 2, 74, 20);
    }
    else if (this.transitionMode == 1)
    {
      // This mirrors transitionMode 3 from the bottom-right corner, at screenWidth - i*16 and
      // screenHeight - j*16.
      for (int i = 0; i < this.transitionSize; i++) {
        for (int j = 0; j < this.transitionSize; j++) {
          g.fillRoundRect(this.screenWidth - (i << 4) - (this.transitionSize - i - j >> 1), this.screenHeight - (j << 4) - (this.transitionSize - i - j >> 1), this.transitionSize - i - j, this.transitionSize - i - j, 8, 8);
        }
      }
    }
  }

  public int randomInt(int bound)
  {
    // bound must be positive: 0 throws ArithmeticException from the modulo.
    return Math.abs(this.random.nextInt()) % bound;
  }

  public void resetGameState()
  {
    this.dayFailed = 0;
    this.helpPage = 0;
    // While the game is paused, a reset changes only dayFailed and helpPage, so the round can
    // resume where it stopped.
    if (!this.inGamePause)
    {
      if (this.character == 1) {
        this.pullSpeed = 16;
      }
      this.foodRemaining = 9;
      this.throwState = 0;
      this.timeLeft = 60;
      this.pullSpeed = 12;
      this.dealPending = 1;
      // The current hand position is saved before the hand goes back to its start at (94, 208).
      this.savedHandX = this.handX;
      this.savedHandY = this.handY;
      this.handX = 94;
      this.handY = 208;
      this.throwStartX = 0;
      this.throwStartY = 0;
      this.levelTicks = 0;
      this.warmth = 0;
      this.upperGauge = 0;
      this.lowerGauge = 0;
      this.throwTick = 0;
      this.forkTimer = 0;
      this.itemTimer = 0;
    }
  }

  /**
   * Clears to black, draws the one screen chosen by screenState, then overlays the demo badge, any
   * transition and the suspended cover, in that order. Because the cover comes last, it hides
   * everything else.
   */
  public void paint(Graphics g)
  {
    // The font is set first. The wrapping code measures with the same smallFont, so wrapped lines
    // fit what is drawn.
    g.setFont(this.smallFont);
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    g.setColor(0);
    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    if (this.screenState == -3)
    {
      g.setColor(16777215);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      // First splash. Above 10 ticks, the top 55 px of the logo show in full. Below them, a 40 px
      // band of the logo is revealed from the left, splashTicks * 10 px wide, so 5 ticks show 50
      // px.
      g.setClip(0, (this.screenHeight - this.monternetLogo.getHeight()) / 2, this.screenWidth, 55);
      if (this.splashTicks > 10) {
        g.drawImage(this.monternetLogo, (this.screenWidth - this.monternetLogo.getWidth()) / 2, (this.screenHeight - this.monternetLogo.getHeight()) / 2, 20);
      }
      g.setClip((this.screenWidth - this.monternetLogo.getWidth()) / 2, (this.screenHeight - this.monternetLogo.getHeight()) / 2 + 55, this.splashTicks * 10, 40);
      g.drawImage(this.monternetLogo, (this.screenWidth - this.monternetLogo.getWidth()) / 2, (this.screenHeight - this.monternetLogo.getHeight()) / 2, 20);
    }
    else if (this.screenState == -2)
    {
      g.setColor(16777215);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.mboxLogo, (this.screenWidth - this.mboxLogo.getWidth()) / 2, (this.screenHeight - this.mboxLogo.getHeight()) / 2, 20);
    }
    else if (this.screenState == -1)
    {
      g.drawImage(this.titleLogo, 0, 0, 20);
    }
    else if (this.screenState == 3)
    {
      g.drawImage(this.logoImage, 0, 0, 20);
      g.setClip(15, 159, 149, 33);
      g.drawImage(this.logoFrameImage, 15, 159, 20);
      g.setClip(65, 169, 53, 15);
      // The select sheet holds one 15 px row per menu entry. Shifting it up by titleEntry * 15
      // under the 53x15 clip shows the row for the current entry.
      g.drawImage(this.selectImage, 65, 169 - this.titleEntry * 15, 20);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.copyrightImage, 46, 197, 20);
    }
    else if (this.screenState == 8)
    {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      // The backdrop is a 6 x 6 block of soil tiles at 30 x 37 px steps, 180 x 222 px in all,
      // which covers the 176 x 208 screen.
      if (this.drawBackdrop == 1) {
        for (int i = 0; i < 6; i++)
        {
          this.tileX = this.tileXs[i];
          for (int j = 0; j < 6; j++)
          {
            this.tileY = this.tileYs[j];
            g.drawImage(this.soilTileImage, i * 30, j * 37, 20);
          }
        }
      }
      g.setColor(15152276);
      g.fillRect(21, 30, 132, 152);
      if (this.helpPage != 2)
      {
        // The frame image is used in three pieces: its top 23 px, then the 6 px slice at y 23
        // repeated 23 times down to y 175, then its rows from y 34 for the last 17 px. Each strip
        // shifts the image up by 23 px, so the same slice lands in its 6 px clip.
        g.setClip(17, 14, 140, 23);
        g.drawImage(this.frameImage, 17, 14, 20);
        for (int i = 0; i < 23; i++)
        {
          g.setClip(17, 37 + i * 6, 140, 6);
          g.drawImage(this.frameImage, 17, 37 + i * 6 - 23, 20);
        }
        g.setClip(17, 175, 140, 17);
        g.drawImage(this.frameImage, 17, 141, 20);
        // The tab image holds the highlights side by side. Pages 1, 3 and 4 clip a 34 px window at
        // x 17, 53 and 88 and move the image so that its columns 0-33, 34-67 and 68-101 fall
        // inside. Page 5 shows columns 102-135 at x 121.
        if (this.helpPage == 1)
        {
          g.setClip(17, 14, 34, 22);
          g.drawImage(this.tabImage, 17, 14, 20);
          g.setClip(28, 45, 144, 168);
          g.setColor(16777215);
          drawHelpPage(g, 28, 45);
        }
        else if (this.helpPage == 3)
        {
          g.setClip(53, 14, 34, 22);
          g.drawImage(this.tabImage, 19, 14, 20);
          g.setClip(28, 45, 144, 168);
          g.setColor(16777215);
          drawHelpPage(g, 28, 45);
        }
        else if (this.helpPage == 4)
        {
          g.setClip(88, 14, 34, 22);
          g.drawImage(this.tabImage, 20, 14, 20);
          g.setClip(28, 45, 144, 168);
          g.setColor(16777215);
          drawHelpPage(g, 28, 45);
        }
        else if (this.helpPage == 5)
        {
          g.setClip(121, 14, 34, 22);
          g.drawImage(this.tabImage, 19, 14, 20);
          g.setColor(16777215);
          // Ranking table: six rows 20 px apart, each with four coloured cells. Row 0 holds the
          // column titles, and rows 1 to 5 hold the rank numbers.
          for (int i = 0; i < 6; i++)
          {
            g.setColor(15275655);
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.fillRect(32, 45 + i * 20, 10, 17);
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.fillRect(50, 45 + i * 20, 32, 17);
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.fillRect(85, 45 + i * 20, 28, 17);
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.fillRect(115, 45 + i * 20, 29, 17);
          }
          for (int i = 1; i < 6; i++)
          {
            g.setColor(16777215);
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.drawString("" + i, 34, 49 + i * 20, 20);
          }
          g.setClip(0, 0, this.screenWidth, this.screenHeight);
          g.setColor(16777215);
          g.drawString("姓名", 54, 49, 20);
          g.drawString("健康", 87, 49, 20);
          g.drawString("温饱", 118, 49, 20);
          // One row per ranking entry, starting at y 70. The two number columns are centred in 40
          // px; a string 12 px wide in the first column starts at 83 + 14 = 97.
          for (int i = 0; i < this.rankings.size; i++)
          {
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(16777215);
            g.drawString("" + this.rankings.names[i], 54, 70 + i * 20, 20);
            String str = "" + this.rankings.scores[i];
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.drawString(str, 83 + (40 - this.smallFont.stringWidth(str)) / 2, 70 + i * 20, 20);
            String str1 = "" + this.rankings.levels[i];
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.drawString(str1, 112 + (40 - this.smallFont.stringWidth(str1)) / 2, 70 + i * 20, 20);
          }
        }
      }
      else if (this.helpPage == 2)
      {
        // The same three-piece frame as the other pages, taken from the treasure image with a 29
        // px top piece.
        g.setClip(17, 16, 140, 29);
        g.drawImage(this.treasureImage, 17, 16, 20);
        for (int i = 0; i < 23; i++)
        {
          g.setClip(17, 37 + i * 6, 140, 6);
          g.drawImage(this.treasureImage, 17, 37 + i * 6 - 29, 20);
        }
        g.setClip(17, 175, 140, 17);
        g.drawImage(this.treasureImage, 17, 141, 20);
        g.setClip(28, 45, 144, 168);
        g.setColor(16777215);
        drawHelpPage(g, 28, 45);
      }
    }
    else if (this.screenState == 10)
    {
      // Options screen: soil tiles at the positions in tileXs and tileYs, then a panel assembled
      // from the corners and 7 px strips of the service frame sheet.
      for (int i = 0; i < 6; i++)
      {
        this.tileX = this.tileXs[i];
        for (int j = 0; j < 6; j++)
        {
          this.tileY = this.tileYs[j];
          g.drawImage(this.soilTileImage, this.tileX, this.tileY, 20);
        }
      }
      g.setColor(15152276);
      g.fillRect(21, 26, 133, 159);
      g.setClip(17, 14, 49, 84);
      g.drawImage(this.serviceFrameImage, 17, 14, 20);
      for (int i = 0; i < 7; i++)
      {
        g.setClip(66 + i * 7, 19, 7, 24);
        g.drawImage(this.serviceFrameImage, 66 + i * 7 - 40, 14, 20);
        g.setClip(66 + i * 7, 74, 7, 24);
        g.drawImage(this.serviceFrameImage, 66 + i * 7 - 40, 69, 20);
        g.setClip(66 + i * 7, 180, 7, 10);
        g.drawImage(this.serviceFrameImage, 66 + i * 7 - 43, 82, 20);
      }
      g.setClip(109, 14, 49, 84);
      g.drawImage(this.serviceFrameImage, 60, 14, 20);
      for (int i = 0; i < 11; i++)
      {
        g.setClip(17, 98 + i * 7, 8, 8);
        g.drawImage(this.serviceFrameImage, 17, 98 + i * 7 - 83, 20);
        g.setClip(149, 98 + i * 7, 9, 7);
        g.drawImage(this.serviceFrameImage, 60, 98 + i * 7 - 83, 20);
      }
      g.setClip(17, 174, 49, 16);
      g.drawImage(this.serviceFrameImage, 17, 82, 20);
      g.setClip(109, 174, 49, 16);
      g.drawImage(this.serviceFrameImage, 60, 82, 20);
      // Both labels are first drawn from rows 13 and 39 of the option image. The selected one is
      // then redrawn from row 0 or row 26 of the same image.
      g.setClip(63, 24, 50, 14);
      g.drawImage(this.soundOptionImage, 63, 11, 20);
      g.setClip(63, 79, 50, 14);
      g.drawImage(this.soundOptionImage, 63, 40, 20);
      if (this.optionSelection == 1)
      {
        g.setClip(63, 24, 50, 14);
        g.drawImage(this.soundOptionImage, 63, 24, 20);
      }
      else if (this.optionSelection == 0)
      {
        g.setClip(63, 79, 50, 14);
        g.drawImage(this.soundOptionImage, 63, 53, 20);
      }
      g.setClip(69, 59, 34, 3);
      g.drawImage(this.soundWaveImage, 69, 59, 20);
      g.setClip(69, 64, 34, 3);
      g.drawImage(this.soundWaveImage, 69, 64, 20);
      // The black square frames the chosen face: the 15 px box is filled first, and the 12 px face
      // is then drawn one pixel inside it.
      if (this.characterSelection == 0)
      {
        g.setColor(0);
        g.setClip(51, 122, 15, 15);
        g.fillRect(51, 122, 15, 15);
      }
      if (this.characterSelection == 1)
      {
        g.setColor(0);
        g.setClip(110, 122, 15, 15);
        g.fillRect(110, 122, 15, 15);
      }
      // Both faces come from one sheet. The left clip shows its columns 12 to 23 and the right
      // clip its columns 0 to 11.
      g.setClip(52, 123, 12, 12);
      g.drawImage(this.maleCharImage, 40, 123, 20);
      g.setClip(111, 123, 12, 12);
      g.drawImage(this.maleCharImage, 111, 123, 20);
      // soundSetting 0 shows the speaker at the left. 1 shows columns 17 to 31 of the speaker
      // sheet at the right.
      if (this.soundSetting == 0)
      {
        g.setClip(41, 53, 17, 14);
        g.drawImage(this.speakerImage, 41, 53, 20);
      }
      else if (this.soundSetting == 1)
      {
        g.setClip(119, 53, 15, 14);
        g.drawImage(this.speakerImage, 102, 53, 20);
      }
    }
    else if (this.screenState != 12)
    {
      if (this.screenState == 13)
      {
        // Shop: the box image covers the screen, then each slot whose forSale entry is 1 shows its
        // item, clipped from the item sheet.
        g.drawImage(this.itemBoxImage, 0, 0, 20);
        if (this.forSale[0] == 1)
        {
          g.setClip(18, 121, 24, 13);
          g.drawImage(this.itemImage, -74, 105, 20);
        }
        if (this.forSale[1] == 1)
        {
          g.setClip(45, 110, 17, 27);
          g.drawImage(this.itemImage, -1, 110, 20);
        }
        if (this.forSale[2] == 1)
        {
          g.setClip(73, 111, 17, 27);
          g.drawImage(this.itemImage, 73, 111, 20);
        }
        if (this.forSale[3] == 1)
        {
          g.setClip(103, 111, 26, 27);
          g.drawImage(this.itemImage, 85, 111, 20);
        }
        if (this.forSale[4] == 1)
        {
          g.setClip(138, 109, 25, 27);
          g.drawImage(this.itemImage, 75, 108, 20);
        }
        // The five cursor positions at y = 140 map to item slots 0 to 4. Info shows when the
        // cursor rests on an owned item, or once when showMoneyHint is set, which is cleared as
        // soon as it is drawn.
        if (((this.cursorX == 23) && (this.cursorY == 140) && (this.forSale[0] == 1)) || ((this.cursorX == 52) && (this.cursorY == 140) && (this.forSale[1] == 1)) || ((this.cursorX == 83) && (this.cursorY == 140) && (this.forSale[2] == 1)) || ((this.cursorX == 111) && (this.cursorY == 140) && (this.forSale[3] == 1)) || ((this.cursorX == 145) && (this.cursorY == 140) && (this.forSale[4] == 1)) || (this.showMoneyHint == 1))
        {
          g.setClip(10, 154, 208, 176);
          g.setColor(16777215);
          drawHelpLines(g, 10, 154);
          this.showMoneyHint = 0;
        }
        // Five price tags, 30 px apart. Each gets a dollar sign and the slot's price; any soldOut
        // flag then repaints that tag over the text, so the price disappears.
        g.setClip(11, 129, 29, 16);
        g.drawImage(this.priceImage, 11, 129, 20);
        g.setClip(41, 129, 29, 16);
        g.drawImage(this.priceImage, 41, 129, 20);
        g.setClip(71, 129, 29, 16);
        g.drawImage(this.priceImage, 71, 129, 20);
        g.setClip(101, 129, 29, 16);
        g.drawImage(this.priceImage, 101, 129, 20);
        g.setClip(131, 129, 29, 16);
        g.drawImage(this.priceImage, 131, 129, 20);
        for (int i = 0; i < 5; i++)
        {
          g.setColor(16777215);
          g.setClip(13 + i * 30, 132, 15, 10);
          g.drawString("$", 13 + i * 30, 132, 20);
          drawSignedNumber(g, this.itemPrices[i], 18 + i * 30, 133);
        }
        if (this.soldOut1 == 1)
        {
          g.setClip(11, 129, 29, 16);
          g.drawImage(this.priceImage, 11, 129, 20);
        }
        if (this.soldOut2 == 1)
        {
          g.setClip(41, 129, 29, 16);
          g.drawImage(this.priceImage, 41, 129, 20);
        }
        if (this.soldOut3 == 1)
        {
          g.setClip(71, 129, 29, 16);
          g.drawImage(this.priceImage, 71, 129, 20);
        }
        if (this.soldOut4 == 1)
        {
          g.setClip(101, 129, 29, 16);
          g.drawImage(this.priceImage, 101, 129, 20);
        }
        if (this.soldOut5 == 1)
        {
          g.setClip(131, 129, 29, 16);
          g.drawImage(this.priceImage, 131, 129, 20);
        }
        // weekDay below 7 labels the panel as today's tally, and 7 or more as this week's.
        if (this.weekDay < 7) {
          drawWhiteOutlinedText(g, "本日统计", 124, 5);
        } else if ((this.weekDay > 7) || (this.weekDay == 7)) {
          drawWhiteOutlinedText(g, "本周统计", 124, 5);
        }
        // These clips are wider than the numbers, but drawDigit sets its own 5 x 8 clip for every
        // glyph anyway.
        g.setClip(148, 39, 49, 19);
        drawSignedNumber(g, this.warmth, 148, 39);
        g.setClip(148, 65, 49, 19);
        drawSignedNumber(g, this.health, 148, 65);
        g.setClip(148, 91, 49, 19);
        drawSignedNumber(g, this.money, 148, 91);
        // The cursor is a 16 x 16 window on the hand sheet at column 65.
        g.setClip(this.cursorX, this.cursorY, 16, 16);
        g.drawImage(this.handImage, this.cursorX - 65, this.cursorY, 20);
        // Drawn after the cursor, so the info panel covers it. Its strips repeat the 6 px slice at
        // y 23 of the frame image, as on the text screens.
        if (this.showFoodInfo == 1)
        {
          g.setClip(0, 0, this.screenWidth, this.screenHeight);
          g.setColor(15152276);
          g.fillRoundRect(26, 1, 132, 126, 20, 20);
          for (int i = 0; i < 20; i++)
          {
            g.setClip(25, i * 6, 140, 6);
            g.drawImage(this.frameImage, 25, i * 6 - 23, 20);
          }
          g.setClip(25, 120, 140, 17);
          g.drawImage(this.frameImage, 25, 86, 20);
          g.setClip(35, 1, 144, 168);
          g.setColor(16777215);
          drawHelpPage(g, 35, 1);
        }
        // Drawn last, so while shopRevealed is 0, the tiles hide the shop beneath them.
        if (this.shopRevealed == 0) {
          for (int i = 0; i < 6; i++)
          {
            this.tileX = this.tileXs[i];
            for (int j = 0; j < 6; j++)
            {
              this.tileY = this.tileYs[j];
              g.drawImage(this.soilTileImage, this.tileX, this.tileY, 20);
            }
          }
        }
      }
      else if ((this.screenState != 11) && (this.screenState != 2))
      {
        if (this.screenState == 5)
        {
          // Only the first two strings describe the ending. dayFailed picks the last two, which
          // are the same for every ending.
          if (this.endingConfident == 1) {
            drawResultScreen(g, this.charFaceImage, this.heroineImage, "精神饱满,", "脸上洋溢着迷人自信的微笑", "没有达到温饱值,", "游戏结束！！！", 43, 31);
          }
          if (this.endingHealthy == 1) {
            drawResultScreen(g, this.charFaceImage, this.fairyImage, "实在是太健康了", "可可脸上彷佛放出圣洁的光芒", "没有达到温饱值,", "游戏结束！！！", 28, 17);
          }
          if (this.endingPlump == 1) {
            drawResultScreen(g, this.charFaceImage, this.concubineImage, "丰腴一些,", "确实有点杨贵妃的羞花之貌", "没有达到温饱值,", "游戏结束！！！", 58, 11);
          }
          if (this.endingPimples == 1) {
            drawResultScreen(g, this.badEndImage, this.trembleImage, "因为吃太多煎炸食品,", "可可脸上冒出许多痘痘", "没有达到温饱值,", "游戏结束！！！", 56, 31);
          }
          if (this.endingToxic == 1) {
            drawResultScreen(g, this.badEndImage, this.beastImage, "过度累积的毒素,", "让可可面色泛青，眼冒金星", "没有达到温饱值,", "游戏结束！！！", 43, 48);
          }
          if (this.endingSleepy == 1) {
            drawResultScreen(g, this.badEndImage, this.cutieImage, "瞧起来困困的,没什么", "精神，想当“睡美人”？", "没有达到温饱值,", "游戏结束！！！", 44, 51);
          }
        }
        else if (this.screenState == 1)
        {
          // Each test is true exactly for days 1-7, 8-14, 15-21 or 22-28. The same four ranges
          // select the board, hearts and panel throughout the play screen.
          if ((this.day == 1) || ((this.day > 1) && (this.day < 7)) || (this.day == 7)) {
            drawBoardFrame(g, 10280943, this.soilTileImage, this.blueBorderImage, 13, 15, 28, 7, 19, 5, 30, 25, 163, 30, 42, 25, 28, 165, 19, 48, 5, 7, 147, 7, 26, 5, 149, 32, 147, 149, 26, 32);
          }
          if ((this.day == 8) || ((this.day > 8) && (this.day < 14)) || (this.day == 14)) {
            drawBoardFrame(g, 15597218, this.greenGridImage, this.greenBorderImage, 13, 12, 28, 4, 17, 4, 28, 17, 164, 28, 33, 17, 28, 163, 17, 33, 4, 4, 148, 4, 17, 4, 147, 17, 148, 147, 17, 17);
          }
          if ((this.day == 15) || ((this.day > 15) && (this.day < 21)) || (this.day == 21)) {
            drawBoardFrame(g, 13889486, this.pinkGridImage, this.pinkBorderImage, 13, 16, 28, 7, 18, 4, 31, 25, 163, 31, 42, 25, 28, 166, 18, 48, 3, 7, 148, 6, 26, 4, 150, 31, 148, 150, 26, 31);
          }
          if ((this.day == 22) || ((this.day > 22) && (this.day < 28)) || (this.day == 28)) {
            drawBoardFrame(g, 10280943, this.blueGridImage, this.blueBorderImage, 13, 14, 28, 6, 18, 4, 28, 25, 162, 28, 42, 25, 28, 163, 18, 48, 4, 5, 147, 5, 26, 4, 147, 31, 147, 147, 26, 31);
          }
          // Each card type shows a fixed rectangle of one food sheet: the clip sets the size and
          // the negative offset picks the spot. Type 1 clips 16 x 11 at the card and shifts
          // foodImage1 by (-75, -2), showing the sheet area that starts at (75, 2).
          for (int i = 0; i < 9; i++)
          {
            if (this.cardState[i] < 2)
            {
              if (this.cardType[i] == 1)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 16, 11);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 75, this.cardYPos[i] - 2, 20);
              }
              else if (this.cardType[i] == 2)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 10, 38);
                g.drawImage(this.foodImage4, this.cardXPos[i] - 15, this.cardYPos[i], 20);
              }
              else if (this.cardType[i] == 3)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 14, 14);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 46, this.cardYPos[i], 20);
              }
              else if (this.cardType[i] == 4)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 13, 12);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 76, this.cardYPos[i] - 17, 20);
              }
              else if (this.cardType[i] == 5)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 29, 12);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 1, this.cardYPos[i] - 2, 20);
              }
              else if (this.cardType[i] == 6)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 16, 12);
                g.drawImage(this.foodImage1, this.cardXPos[i], this.cardYPos[i] - 16, 20);
              }
              else if (this.cardType[i] == 7)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 16, 12);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 45, this.cardYPos[i] - 16, 20);
              }
              else if (this.cardType[i] == 8)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 14, 14);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 15, this.cardYPos[i] - 15, 20);
              }
              else if (this.cardType[i] == 9)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 15, 13);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 30, this.cardYPos[i] - 1, 20);
              }
              else if (this.cardType[i] == 10)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 20, 26);
                g.drawImage(this.foodImage2, this.cardXPos[i] - 3, this.cardYPos[i] - 25, 20);
              }
              else if (this.cardType[i] == 11)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 16, 15);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 30, this.cardYPos[i] - 15, 20);
              }
              else if (this.cardType[i] == 12)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 15, 32);
                g.drawImage(this.foodImage4, this.cardXPos[i], this.cardYPos[i] - 7, 20);
              }
              else if (this.cardType[i] == 13)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 25, 24);
                g.drawImage(this.foodImage2, this.cardXPos[i], this.cardYPos[i] - 2, 20);
                // Type 13 also overlays an item picture chosen by itemVariant. Values other than
                // 1, 2 and 3 use the item sheet at column 42.
                if (this.itemVariant == 1)
                {
                  g.setClip(this.cardXPos[i], this.cardYPos[i], 6, 13);
                  g.drawImage(this.itemSmallImage, this.cardXPos[i] - 17, this.cardYPos[i], 20);
                }
                else if (this.itemVariant == 2)
                {
                  g.setClip(this.cardXPos[i], this.cardYPos[i], 8, 13);
                  g.drawImage(this.itemImage, this.cardXPos[i], this.cardYPos[i], 20);
                }
                else if (this.itemVariant == 3)
                {
                  g.setClip(this.cardXPos[i], this.cardYPos[i], 13, 13);
                  g.drawImage(this.itemImage, this.cardXPos[i] - 26, this.cardYPos[i], 20);
                }
                else
                {
                  g.setClip(this.cardXPos[i], this.cardYPos[i], 8, 13);
                  g.drawImage(this.itemImage, this.cardXPos[i] - 42, this.cardYPos[i], 20);
                }
              }
              else if (this.cardType[i] == 14)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 27, 14);
                g.drawImage(this.foodImage2, this.cardXPos[i] - 74, this.cardYPos[i] - 31, 20);
              }
              else if (this.cardType[i] == 15)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 26, 24);
                g.drawImage(this.foodImage2, this.cardXPos[i] - 74, this.cardYPos[i], 20);
              }
              else if (this.cardType[i] == 16)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 26, 25);
                g.drawImage(this.foodImage2, this.cardXPos[i] - 24, this.cardYPos[i], 20);
              }
              else if (this.cardType[i] == 17)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 15, 26);
                g.drawImage(this.foodImage2, this.cardXPos[i] - 32, this.cardYPos[i] - 25, 20);
              }
              else if (this.cardType[i] == 18)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 23, 25);
                g.drawImage(this.foodImage2, this.cardXPos[i] - 52, this.cardYPos[i], 20);
              }
              else if (this.cardType[i] == 19)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 42, 36);
                g.drawImage(this.foodImage3, this.cardXPos[i] - 84, this.cardYPos[i] - 2, 20);
              }
              else if (this.cardType[i] == 20)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 40, 37);
                g.drawImage(this.foodImage3, this.cardXPos[i] - 41, this.cardYPos[i], 20);
              }
              else if (this.cardType[i] == 21)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 38, 37);
                g.drawImage(this.foodImage3, this.cardXPos[i] - 1, this.cardYPos[i], 20);
              }
              else if (this.cardType[i] == 22)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 36, 36);
                g.drawImage(this.foodImage3, this.cardXPos[i] - 129, this.cardYPos[i], 20);
              }
              else if (this.cardType[i] == 23)
              {
                g.setClip(this.cardXPos[i], this.cardYPos[i], 16, 14);
                g.drawImage(this.foodImage1, this.cardXPos[i] - 59, this.cardYPos[i] - 16, 20);
              }
              else if (this.cardType[i] == 24)
              {
                // The translate shifts the cloud sheet left by cloudCycle[cloudFrame] * 16, and the
                // clip moves right by the same amount, so the 16x16 window shows frame 0, 1, 2 and
                // then 0 again. cloudFrame must be 0 to 3.
                g.translate(-this.cloudCycle[this.cloudFrame] * 16, 0);
                g.setClip(this.cardXPos[i] + this.cloudCycle[this.cloudFrame] * 16, this.cardYPos[i], 16, 16);
                g.drawImage(this.cloudImage, this.cardXPos[i], this.cardYPos[i], 20);
                g.translate(this.cloudCycle[this.cloudFrame] * 16, 0);
              }
              else if (this.cardType[i] == 25)
              {
                // Type 25 draws its food sprite above and to the left of the card's position. It
                // then draws a cloud frame at the position, taken from the sheet 48 px further in.
                if (this.flyerVariant == 1)
                {
                  g.setClip(this.cardXPos[i] - 14, this.cardYPos[i] - 14, 14, 14);
                  g.drawImage(this.foodImage1, this.cardXPos[i] - 14 - 46, this.cardYPos[i] - 14, 20);
                }
                else
                {
                  g.setClip(this.cardXPos[i] - 12, this.cardYPos[i] - 13, 13, 12);
                  g.drawImage(this.foodImage1, this.cardXPos[i] - 12 - 75, this.cardYPos[i] - 13 - 16, 20);
                }
                g.translate(-this.cloudCycle[this.cloudFrame] * 16, 0);
                g.setClip(this.cardXPos[i] + this.cloudCycle[this.cloudFrame] * 16, this.cardYPos[i], 16, 16);
                g.drawImage(this.cloudImage, this.cardXPos[i] - 48, this.cardYPos[i], 20);
                g.translate(this.cloudCycle[this.cloudFrame] * 16, 0);
              }
            }
          }
          // Both change texts use the same clip. A delta of 0 prints nothing.
          if (this.healthShowFlag == 1)
          {
            g.setColor(11927906);
            g.setClip(38, 173, 42, 12);
            if (this.healthDelta > 0) {
              g.drawString("健康+" + this.healthDelta, 38, 173, 20);
            }
            if (this.healthDelta < 0) {
              g.drawString("健康" + this.healthDelta, 38, 173, 20);
            }
          }
          if (this.warmthShowFlag == 1)
          {
            g.setColor(11927906);
            g.setClip(38, 173, 42, 12);
            if (this.warmthDelta > 0) {
              g.drawString("温饱+" + this.warmthDelta, 38, 173, 20);
            }
            if (this.warmthDelta < 0) {
              g.drawString("温饱" + this.warmthDelta, 38, 173, 20);
            }
          }
          // The sign of health picks the heart sheet column. Health of exactly 0 draws no hearts
          // beyond the outlines.
          if ((this.day == 1) || ((this.day > 1) && (this.day < 7)) || (this.day == 7))
          {
            if (this.health > 0) {
              drawHealthBar(g, 0);
            }
            if (this.health < 0) {
              drawHealthBar(g, 5);
            }
          }
          if ((this.day == 8) || ((this.day > 8) && (this.day < 14)) || (this.day == 14))
          {
            if (this.health > 0) {
              drawHealthBar(g, 10);
            }
            if (this.health < 0) {
              drawHealthBar(g, 15);
            }
          }
          if ((this.day == 15) || ((this.day > 15) && (this.day < 21)) || (this.day == 21))
          {
            if (this.health > 0) {
              drawHealthBar(g, 10);
            }
            if (this.health < 0) {
              drawHealthBar(g, 5);
            }
          }
          if ((this.day == 22) || ((this.day > 22) && (this.day < 28)) || (this.day == 28))
          {
            if (this.health > 0) {
              drawHealthBar(g, 10);
            }
            if (this.health < 0) {
              drawHealthBar(g, 5);
            }
          }
          // Panel for days 1 to 7. The three week blocks below repeat it with their own backdrop
          // images and pixel shifts.
          if ((this.day == 1) || ((this.day > 1) && (this.day < 7)) || (this.day == 7))
          {
            g.setClip(0, 177, 176, 31);
            g.drawImage(this.orangeBackImage, 0, 177, 20);
            g.setClip(this.upperGaugeX, this.upperGaugeY, this.upperGauge * 37 / 10, 6);
            g.drawImage(this.gaugeImage, this.upperGaugeX, this.upperGaugeY, 20);
            g.setClip(this.lowerGaugeX, this.lowerGaugeY, this.lowerGauge * 37 / 10, 6);
            g.drawImage(this.gaugeImage, this.lowerGaugeX, this.lowerGaugeY, 20);
            if (this.forkCharge1 == 1)
            {
              g.setClip(107, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 91, this.itemIconY, 20);
            }
            if (this.forkCharge2 == 1)
            {
              g.setClip(114, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 98, this.itemIconY, 20);
            }
            if (this.forkCharge3 == 1)
            {
              g.setClip(121, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 105, this.itemIconY, 20);
            }
            drawWhiteOutlinedText(g, "" + this.timeLeft + "", 156, 190);
            // While a throw is active, a line runs from just left of the bottom centre, (87, 198),
            // to the hand.
            if (this.throwState > 0)
            {
              g.setClip(0, 0, this.screenWidth, this.screenHeight);
              g.setStrokeStyle(1);
              g.setColor(3055082);
              g.drawLine(this.screenWidth / 2 - 1, this.screenHeight - 10, this.handX + 1, this.handY);
            }
            // Hand frames 0 to 8 and frame 9 use column handFrame directly. Frames 10 to 18 map
            // through stepMirror: 10 gives column 9, 11 gives 8, and so on down to 18, which
            // gives column 1. Frame 19 uses column 0, so a throw plays the columns forward and
            // then back. Any value above 19 draws no hand, so handFrame must stay between 0 and
            // 19.
            if ((this.handFrame >= 9) && (this.handFrame != 9))
            {
              if ((this.handFrame > 9) && (this.handFrame < 19))
              {
                g.setClip(this.handX - 8, this.handY - 8, 16, 16);
                // The index handFrame - 10 is 0 to 8 here. The column is handFrame minus
                // stepMirror[handFrame - 10]; for example, 13 - 7 gives column 6, drawn 96 px to
                // the left inside the 16 px clip.
                g.drawImage(this.handImage, this.handX - 8 - (this.handFrame - this.stepMirror[(this.handFrame - 10)]) * 16, this.handY - 8, 20);
              }
              else if (this.handFrame == 19)
              {
                g.setClip(this.handX - 8, this.handY - 8, 16, 16);
                g.drawImage(this.handImage, this.handX - 8, this.handY - 8, 20);
              }
            }
            else
            {
              g.setClip(this.handX - 8, this.handY - 8, 16, 16);
              g.drawImage(this.handImage, this.handX - 8 - this.handFrame * 16, this.handY - 8, 20);
            }
            // Faces are layered: the base face first, then the pullSpeed < 8 face, the sad face
            // and the happy face, each drawn over the one before.
            g.setClip(5, 183, 22, 21);
            g.drawImage(this.emoteImage, -24, 183, 20);
            if (this.pullSpeed < 8)
            {
              g.setClip(2, 183, 27, 21);
              g.drawImage(this.emoteImage, 2, 183, 20);
            }
            if (this.sadFace == 1)
            {
              g.setClip(4, 183, 24, 21);
              g.drawImage(this.emoteImage, -78, 183, 20);
            }
            if (this.happyFace == 1)
            {
              g.setClip(5, 183, 23, 21);
              g.drawImage(this.emoteImage, -51, 183, 20);
            }
          }
          if ((this.day == 8) || ((this.day > 8) && (this.day < 14)) || (this.day == 14))
          {
            g.setClip(0, 161, 176, 47);
            g.drawImage(this.greenGroundFrame, 0, 161, 20);
            g.setClip(this.upperGaugeX, this.upperGaugeY - 1, this.upperGauge * 37 / 10, 6);
            g.drawImage(this.gaugeImage, this.upperGaugeX, this.upperGaugeY - 1, 20);
            g.setClip(this.lowerGaugeX, this.lowerGaugeY - 1, this.lowerGauge * 37 / 10, 6);
            g.drawImage(this.gaugeImage, this.lowerGaugeX, this.lowerGaugeY - 1, 20);
            if (this.forkCharge1 == 1)
            {
              g.setClip(107, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 91, this.itemIconY, 20);
            }
            if (this.forkCharge2 == 1)
            {
              g.setClip(114, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 98, this.itemIconY, 20);
            }
            if (this.forkCharge3 == 1)
            {
              g.setClip(121, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 105, this.itemIconY, 20);
            }
            drawWhiteOutlinedText(g, "" + this.timeLeft + "", 155, 185);
            if (this.throwState > 0)
            {
              g.setClip(0, 0, this.screenWidth, this.screenHeight);
              g.setStrokeStyle(1);
              g.setColor(3055082);
              g.drawLine(this.screenWidth / 2 - 1, this.screenHeight - 10, this.handX + 1, this.handY);
            }
            if ((this.handFrame >= 9) && (this.handFrame != 9))
            {
              if ((this.handFrame > 9) && (this.handFrame < 19))
              {
                g.setClip(this.handX - 8, this.handY - 9, 16, 16);
                g.drawImage(this.handImage, this.handX - 8 - (this.handFrame - this.stepMirror[(this.handFrame - 10)]) * 16, this.handY - 9, 20);
              }
              else if (this.handFrame == 19)
              {
                g.setClip(this.handX - 8, this.handY - 9, 16, 16);
                g.drawImage(this.handImage, this.handX - 8, this.handY - 9, 20);
              }
            }
            else
            {
              g.setClip(this.handX - 8, this.handY - 9, 16, 16);
              g.drawImage(this.handImage, this.handX - 8 - this.handFrame * 16, this.handY - 9, 20);
            }
            g.setClip(3, 181, 22, 21);
            g.drawImage(this.emoteImage, -26, 181, 20);
            if (this.pullSpeed < 8)
            {
              g.setClip(0, 183, 27, 21);
              g.drawImage(this.emoteImage, 0, 181, 20);
            }
            if (this.sadFace == 1)
            {
              g.setClip(2, 181, 24, 21);
              g.drawImage(this.emoteImage, -80, 181, 20);
            }
            if (this.happyFace == 1)
            {
              g.setClip(3, 181, 23, 21);
              g.drawImage(this.emoteImage, -53, 181, 20);
            }
          }
          if ((this.day == 15) || ((this.day > 15) && (this.day < 21)) || (this.day == 21))
          {
            g.setClip(0, 177, 176, 31);
            g.drawImage(this.pinkBackImage, 0, 177, 20);
            g.setClip(this.upperGaugeX, this.upperGaugeY, this.upperGauge * 37 / 10, 6);
            g.drawImage(this.gaugeImage, this.upperGaugeX, this.upperGaugeY, 20);
            g.setClip(this.lowerGaugeX, this.lowerGaugeY, this.lowerGauge * 37 / 10, 6);
            g.drawImage(this.gaugeImage, this.lowerGaugeX, this.lowerGaugeY, 20);
            if (this.forkCharge1 == 1)
            {
              g.setClip(107, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 91, this.itemIconY, 20);
            }
            if (this.forkCharge2 == 1)
            {
              g.setClip(114, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 98, this.itemIconY, 20);
            }
            if (this.forkCharge3 == 1)
            {
              g.setClip(121, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 105, this.itemIconY, 20);
            }
            drawWhiteOutlinedText(g, "" + this.timeLeft + "", 155, 187);
            if (this.throwState > 0)
            {
              g.setClip(0, 0, this.screenWidth, this.screenHeight);
              g.setStrokeStyle(1);
              g.setColor(3055082);
              g.drawLine(this.screenWidth / 2 - 1, this.screenHeight - 10, this.handX + 1, this.handY);
            }
            if ((this.handFrame >= 9) && (this.handFrame != 9))
            {
              if ((this.handFrame > 9) && (this.handFrame < 19))
              {
                g.setClip(this.handX - 8, this.handY - 9, 16, 16);
                g.drawImage(this.handImage, this.handX - 8 - (this.handFrame - this.stepMirror[(this.handFrame - 10)]) * 16, this.handY - 9, 20);
              }
              else if (this.handFrame == 19)
              {
                g.setClip(this.handX - 8, this.handY - 9, 16, 16);
                g.drawImage(this.handImage, this.handX - 8, this.handY - 9, 20);
              }
            }
            else
            {
              g.setClip(this.handX - 8, this.handY - 9, 16, 16);
              g.drawImage(this.handImage, this.handX - 8 - this.handFrame * 16, this.handY - 9, 20);
            }
            g.setClip(5, 183, 22, 21);
            g.drawImage(this.emoteImage, -24, 183, 20);
            if (this.pullSpeed < 8)
            {
              g.setClip(2, 183, 27, 21);
              g.drawImage(this.emoteImage, 2, 183, 20);
            }
            if (this.sadFace == 1)
            {
              g.setClip(4, 183, 24, 21);
              g.drawImage(this.emoteImage, -78, 183, 20);
            }
            if (this.happyFace == 1)
            {
              g.setClip(5, 183, 23, 21);
              g.drawImage(this.emoteImage, -51, 183, 20);
            }
          }
          if ((this.day == 22) || ((this.day > 22) && (this.day < 28)) || (this.day == 28))
          {
            g.setClip(0, 177, 176, 31);
            g.drawImage(this.blueGroundFrame, 0, 177, 20);
            g.setClip(this.upperGaugeX, this.upperGaugeY + 1, this.upperGauge * 37 / 10, 6);
            g.drawImage(this.gaugeImage, this.upperGaugeX, this.upperGaugeY + 1, 20);
            g.setClip(this.lowerGaugeX, this.lowerGaugeY + 1, this.lowerGauge * 37 / 10, 6);
            g.drawImage(this.gaugeImage, this.lowerGaugeX, this.lowerGaugeY + 1, 20);
            if (this.forkCharge1 == 1)
            {
              g.setClip(107, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 91, this.itemIconY, 20);
            }
            if (this.forkCharge2 == 1)
            {
              g.setClip(114, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 98, this.itemIconY, 20);
            }
            if (this.forkCharge3 == 1)
            {
              g.setClip(121, this.itemIconY, 6, 13);
              g.drawImage(this.itemSmallImage, 105, this.itemIconY, 20);
            }
            drawWhiteOutlinedText(g, "" + this.timeLeft + "", 155, 189);
            if (this.throwState > 0)
            {
              g.setClip(0, 0, this.screenWidth, this.screenHeight);
              g.setStrokeStyle(1);
              g.setColor(3055082);
              g.drawLine(this.screenWidth / 2 - 1, this.screenHeight - 10, this.handX + 1, this.handY);
            }
            if ((this.handFrame >= 9) && (this.handFrame != 9))
            {
              if ((this.handFrame > 9) && (this.handFrame < 19))
              {
                g.setClip(this.handX - 8, this.handY - 8, 16, 16);
                g.drawImage(this.handImage, this.handX - 8 - (this.handFrame - this.stepMirror[(this.handFrame - 10)]) * 16, this.handY - 8, 20);
              }
              else if (this.handFrame == 19)
              {
                g.setClip(this.handX - 8, this.handY - 8, 16, 16);
                g.drawImage(this.handImage, this.handX - 8, this.handY - 8, 20);
              }
            }
            else
            {
              g.setClip(this.handX - 8, this.handY - 8, 16, 16);
              g.drawImage(this.handImage, this.handX - 8 - this.handFrame * 16, this.handY - 8, 20);
            }
            g.setClip(3, 183, 22, 21);
            g.drawImage(this.emoteImage, -26, 183, 20);
            if (this.pullSpeed < 8)
            {
              g.setClip(0, 183, 27, 21);
              g.drawImage(this.emoteImage, 0, 183, 20);
            }
            if (this.sadFace == 1)
            {
              g.setClip(2, 183, 24, 21);
              g.drawImage(this.emoteImage, -80, 183, 20);
            }
            if (this.happyFace == 1)
            {
              g.setClip(3, 183, 23, 21);
              g.drawImage(this.emoteImage, -53, 183, 20);
            }
          }
          // These overlays come after the board and panel, so they sit on top. The food-left
          // banner is drawn after the day banner and covers the same rows.
          if (this.showPause == 1)
          {
            g.setClip(15, 78, 150, 34);
            g.drawImage(this.logoFrameImage, 15, 78, 20);
            drawWhiteOutlinedText(g, "暂    停", 70, 90);
          }
          if (this.dayShowFlag == 1)
          {
            g.setColor(11927906);
            g.setClip(14, 78, 150, 34);
            g.drawImage(this.logoFrameImage, 14, 78, 20);
            drawWhiteOutlinedText(g, "第  " + this.day + "  天", 68, 90);
          }
          if (this.showFewFoodLeft == 1)
          {
            g.setClip(0, 78, 208, 34);
            g.setColor(0);
            g.fillRect(0, 78, 208, 34);
            drawOutlinedText(g, " 所 剩 食 物 不 多 ", 17, 84, 11927906, 16777215);
          }
        }
        else if (this.screenState == 88)
        {
          g.setClip(0, 0, this.screenWidth, this.screenHeight);
          g.setColor(0);
          g.fillRect(0, 0, this.screenWidth, this.screenHeight);
          g.drawImage(this.demoEndImage, 15, 64, 20);
        }
      }
    }
    // The demo badge at (144, 0), shown on odd values of demoBlink.
    if (this.demoBlink % 2 > 0)
    {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.demoImage, 144, 0, 20);
    }
    // A transition draws over every screen, including the demo badge.
    if (this.transitionMode != 0) {
      drawTransitionEffect(g);
    }
    // Drawn last, the suspended cover hides even a running transition.
    if (this.suspended)
    {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(16777215);
      g.drawImage(this.pauseImage, 15, 64, 20);
    }
  }

  /**
   * Turns a press into flags. The special codes are handled after the game-action switch, and each
   * returns early once handled.
   */
  public void keyPressed(int keyCode)
  {
    this.anyKeyFlag = 1;
    // Each game action sets a Held flag, which release clears, and a Pressed flag, which the
    // consumer clears, so a press shorter than one frame is still seen.
    switch (getGameAction(keyCode))
    {
    // Direction and fire actions are dropped while suspended, but anyKeyFlag above is still set.
    case UP:
      if (!this.suspended)
      {
        this.upHeld = 1;
        this.upMoveFlag = 1;
      }
      break;
    case LEFT:
      if (!this.suspended)
      {
        this.leftHeld = 1;
        this.leftMoveFlag = 1;
      }
      break;
    case RIGHT:
      if (!this.suspended)
      {
        this.rightHeld = 1;
        this.rightMoveFlag = 1;
      }
      break;
    case DOWN:
      if (!this.suspended)
      {
        this.downHeld = 1;
        this.downMoveFlag = 1;
      }
      break;
    case FIRE:
      if (!this.suspended)
      {
        this.fireFlag = 1;
        this.firePressed = 1;
      }
      break;
    default:
      break;
    }
    // -7 first resumes a suspended game and clears stale flags. Otherwise it latches the soft-key
    // flags. Either way, no other mapping applies to it.
    if (keyCode == -7)
    {
      if (this.suspended)
      {
        this.suspended = false;
        clearKeyFlags();
      }
      else
      {
        this.softKeyFlag = 1;
        this.softKeyPressed = 1;
      }
      return;
    }
    // -6 is ignored during a transition or suspension. On the play screen with no failed day, it
    // starts the cover transition toward pendingAction 3, or, while paused, only unpauses. The
    // second test sees inGamePause unchanged, so one press does exactly one of the two. In the
    // shop, it leaves the same way and sets leftShop; on the title, options and result screens, it
    // acts as fire.
    if ((keyCode == -6) && (this.transitionMode == 0) && (!this.suspended))
    {
      if ((this.screenState == 1) && (this.dayFailed == 0))
      {
        if (!this.inGamePause)
        {
          this.navigationEnabled = true;
          this.leftPlay = 1;
          this.pendingAction = 3;
          this.transitionMode = 3;
        }
        if (this.inGamePause)
        {
          this.inGamePause = false;
          this.showPause = 0;
        }
        clearKeyFlags();
      }
      else if (this.screenState == 13)
      {
        this.navigationEnabled = true;
        this.pendingAction = 3;
        this.transitionMode = 3;
        this.leftShop = 1;
      }
      else if (this.screenState == 3)
      {
        this.fireFlag = 1;
        this.firePressed = 1;
      }
      else if (this.screenState == 10)
      {
        this.fireFlag = 1;
        this.firePressed = 1;
      }
      else if (this.screenState == 5)
      {
        this.fireFlag = 1;
        this.firePressed = 1;
      }
      else
      {
        this.softKeyFlag = 1;
        this.softKeyPressed = 1;
      }
      return;
    }
    // -5 means fire on every screen, even when getGameAction has already mapped it.
    if ((keyCode == -5) && (!this.suspended))
    {
      this.fireFlag = 1;
      this.firePressed = 1;
      return;
    }
    // Raw navigation codes and number keys are mapped only when navigationEnabled is set or on
    // screens 2, 3, 8 and 10. Codes -1 to -4 feed the same key2, key8, key4 and key6 fields as
    // number keys 2, 8, 4 and 6.
    if ((this.navigationEnabled) || (this.screenState == 3) || (this.screenState == 8) || (this.screenState == 2) || (this.screenState == 10))
    {
      if ((keyCode == -1) && (!this.suspended))
      {
        this.key2Flag = 1;
        this.key2Pressed = 1;
        return;
      }
      if ((keyCode == -2) && (!this.suspended))
      {
        this.key8Flag = 1;
        this.key8Pressed = 1;
        return;
      }
      if ((keyCode == -3) && (!this.suspended))
      {
        this.key4Flag = 1;
        this.key4Pressed = 1;
        return;
      }
      if ((keyCode == -4) && (!this.suspended))
      {
        this.key6Flag = 1;
        this.key6Pressed = 1;
        return;
      }
      // Key '5' acts as fire, and '3' sets no flag on press.
      if (keyCode >= 0) {
        switch (keyCode)
        {
        case KEY_NUM0:
          this.key0Flag = 1;
          this.key0Pressed = 1;
          break;
        case KEY_NUM1:
          this.key1Flag = 1;
          this.key1Pressed = 1;
          break;
        case KEY_NUM2:
          this.key2Flag = 1;
          this.key2Pressed = 1;
          break;
        case KEY_NUM4:
          this.key4Flag = 1;
          this.key4Pressed = 1;
          break;
        case KEY_NUM5:
          this.fireFlag = 1;
          this.firePressed = 1;
          break;
        case KEY_NUM6:
          this.key6Flag = 1;
          this.key6Pressed = 1;
          break;
        case KEY_NUM7:
          this.key7Flag = 1;
          this.key7Pressed = 1;
          break;
        case KEY_NUM8:
          this.key8Flag = 1;
          this.key8Pressed = 1;
          break;
        case KEY_NUM9:
          this.key9Flag = 1;
          this.key9Pressed = 1;
          break;
        default:
          break;
        }
      }
    }
  }

  /**
   * Resets every key field except key3Flag and key3Pressed. It is called when the canvas is
   * hidden, when -7 resumes, and after -6 on the play screen.
   */
  public void clearKeyFlags()
  {
    this.anyKeyFlag = 0;
    this.key2Flag = 0;
    this.key2Pressed = 0;
    this.key4Flag = 0;
    this.key4Pressed = 0;
    this.key6Flag = 0;
    this.key6Pressed = 0;
    this.key8Flag = 0;
    this.key8Pressed = 0;
    this.fireFlag = 0;
    this.firePressed = 0;
    this.softKeyFlag = 0;
    this.softKeyPressed = 0;
    this.key7Flag = 0;
    this.key7Pressed = 0;
    this.key9Flag = 0;
    this.key9Pressed = 0;
    this.key0Flag = 0;
    this.key0Pressed = 0;
    this.key1Flag = 0;
    this.key1Pressed = 0;
    this.upHeld = 0;
    this.downHeld = 0;
    this.leftHeld = 0;
    this.rightHeld = 0;
    this.upMoveFlag = 0;
    this.downMoveFlag = 0;
    this.leftMoveFlag = 0;
    this.rightMoveFlag = 0;
  }

  /**
   * Clears only Held and Flag fields. Pressed and MoveFlag latches stay set, so a press released
   * before the next frame still counts.
   */
  public void keyReleased(int keyCode)
  {
    switch (getGameAction(keyCode))
    {
    case UP:
      this.upHeld = 0;
      break;
    case LEFT:
      this.leftHeld = 0;
      break;
    case RIGHT:
      this.rightHeld = 0;
      break;
    case DOWN:
      this.downHeld = 0;
      break;
    case FIRE:
      this.fireFlag = 0;
      break;
    default:
      break;
    }
    // Number keys are checked only for non-negative codes, and raw negative codes only in the else
    // branch. Each raw code clears the field its press set; -1 to -4 clear key2, key8, key4 and
    // key6.
    if (keyCode >= 0)
    {
      switch (keyCode)
      {
      case KEY_NUM0:
        this.key0Flag = 0;
        break;
      case KEY_NUM1:
        this.key1Flag = 0;
        break;
      case KEY_NUM2:
        this.key2Flag = 0;
        break;
      case KEY_NUM3:
        this.key3Flag = 0;
        break;
      case KEY_NUM4:
        this.key4Flag = 0;
        break;
      case KEY_NUM5:
        this.fireFlag = 0;
        break;
      case KEY_NUM6:
        this.key6Flag = 0;
        break;
      case KEY_NUM7:
        this.key7Flag = 0;
        break;
      case KEY_NUM8:
        this.key8Flag = 0;
        break;
      case KEY_NUM9:
        this.key9Flag = 0;
        break;
      default:
        break;
      }
    }
    else
    {
      if (keyCode == -1)
      {
        this.key2Flag = 0;
        return;
      }
      if (keyCode == -2)
      {
        this.key8Flag = 0;
        return;
      }
      if (keyCode == -3)
      {
        this.key4Flag = 0;
        return;
      }
      if (keyCode == -4)
      {
        this.key6Flag = 0;
        return;
      }
      if (keyCode == -5)
      {
        this.fireFlag = 0;
        return;
      }
      // -6 clears fireFlag because on the title, options and result screens its press set fire.
      if (keyCode == -6)
      {
        this.fireFlag = 0;
        return;
      }
      if (keyCode == -7)
      {
        this.softKeyFlag = 0;
        return;
      }
    }
  }

  // The pack starts with an entry count, then 8-byte names each followed by size and offset;
  // the first 160 bytes of the found entry are stored with swapped nibbles.
  public Image loadSpriteSheet(String name, String pack)
  {
    try
    {
      // getResourceAsStream returns null for a missing pack. The read below then throws, and the
      // catch returns null.
      InputStream in = getClass().getResourceAsStream(pack);
      // The entry count is two bytes, high byte first: bytes 0x00 and 0x2A give 42.
      int entryCount = in.read() * 256 + in.read();
      int entrySize = 0;
      int entryOffset = 0;
      int swapLength = 160;
      int found = 0;
      byte[] nameBytes = name.getBytes();
      for (int record = 0; record < entryCount; record++)
      {
        /**
         * Each record is 12 bytes: an 8-byte name, then a 2-byte size and a 2-byte offset. On a
         * miss, the skip passes over size and offset to reach the next name.
         */
        byte[] slotName = new byte[8];
        in.read(slotName);
        int compareLength;
        /**
         * Only the shorter of the two lengths is compared. A name longer than 8 bytes is checked
         * on its first 8, a short name matches any slot that begins with it, and the first
         * matching record wins.
         */
        if (nameBytes.length > slotName.length) {
          compareLength = slotName.length;
        } else {
          compareLength = nameBytes.length;
        }
        int match = 1;
        for (int index = 0; index < compareLength; index++) {
          if (nameBytes[index] != slotName[index])
          {
            match = 0;
            break;
          }
        }
        if (match != 0)
        {
          // Size and offset are 16-bit, high byte first, so an entry is at most 65535 bytes and
          // starts below offset 65536.
          entrySize = in.read() * 256 + in.read();
          entryOffset = in.read() * 256 + in.read();
          found = 1;
          break;
        }
        in.skip(4L);
      }
      if (found != 0)
      {
        byte[] entry = new byte[entrySize];
        // The pack is opened again, so the skip counts the offset from the start of the pack
        // rather than from the current record.
        in.close();
        InputStream entryStream = getClass().getResourceAsStream(pack);
        entryStream.skip(entryOffset);
        int readTotal = 0;
        int readCount;
        // read may return fewer bytes than asked for, so the loop repeats until the buffer is full
        // or the stream ends.
        do
        {
          readCount = entryStream.read(entry, readTotal, entry.length - readTotal);
          readTotal += readCount;
        } while ((readCount != -1) && (readTotal < entry.length));
        entryStream.close();
        // Swaps the two nibbles of each of the first 160 bytes; 0x5A becomes 0xA5. The swap is its
        // own inverse. An entry shorter than 160 bytes throws here, and the method returns null.
        for (int index = 0; index < swapLength; index++) {
          entry[index] = (byte) (((entry[index] & 0xF0) >> 4) | ((entry[index] & 0xF) << 4));
        }
        // createImage decodes the restored bytes into an immutable image.
        return Image.createImage(entry, 0, entry.length);
      }
      in.close();
      return null;
    }
    catch (Exception e) {}
    return null;
  }
}
