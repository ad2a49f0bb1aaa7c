/*
 * Builds and runs the front-end menus of the cricket game on top of a shared ChoiceMenu.
 * changeMenu fills one pane for the requested menu with titles, item values, colours and touch
 * regions. handleKeyPress turns key and touch codes into movement, value cycling or a call to
 * activateItem or onMenuLeave. Those two update static CricketGame state, such as the mode, the
 * teams, the overs and the batting order, and then follow the pane's forward or back link by
 * calling changeMenu again. onTick redraws the active menu every frame, and resumeGame and
 * pauseGame allocate and tear down the menu system around that.
 */
package unnamed;

import Default.CricketMidlet;

/**
 * One instance drives every menu page: the static currentMenu selects which of menuSystem.panes is
 * live, and most methods branch on it.
 */
public class CricketMenu extends BaseScreen {
	/**
	 * Holds the 14 label byte arrays built for the batting-order page (menu 16), one per slot, in
	 * batting order.
	 */
	byte[][] pageData;
	CricketGame gameState;
	/**
	 * Index of the live pane in menuSystem.panes; reset() sets it to -1 so the next changeMenu
	 * starts from a blank state.
	 */
	public static int currentMenu;
	/**
	 * Compared with currentMenu in changeMenu to tell a rebuild of the same page (5 to 5, 16 to
	 * 16) from entering it fresh.
	 */
	int previousMenu;
	int menuCounter;
	ChoiceMenu menuSystem;
	Bitmap lineImage;
	Bitmap scoreImage;
	Bitmap ballImage;
	int selectedTab;
	int focusIndex;
	int focusedItem;
	int focusedRow;
	int[] savedValues;
	/**
	 * Slot of the batting-order entry picked for a swap on menu 16, or -1 when none is picked; the
	 * next pick swaps with it.
	 */
	int dragIndex;
	/**
	 * Item values last returned by menuSystem.collectValues, replaced wholesale by refreshLabels.
	 */
	int[] labelIndices;
	/**
	 * Set when sound is switched on in menu 5; the next entry into menu 5 or 13 plays sound 3 once
	 * and clears it.
	 */
	boolean musicToggled;
	/**
	 * Touch rows are staggered: row i starts at itemX - itemSpacing * i, so with 48 and 5 row 0 is
	 * at 48 and row 3 at 33, each itemWidth by itemHeight.
	 */
	public int itemX;
	public int itemSpacing;
	public int itemWidth;
	public int itemHeight;
	/**
	 * Size of the corner soft buttons placed at the bottom-left and bottom-right screen edges.
	 */
	public int buttonWidth;
	public int buttonHeight;
	public static int frameCount;
	int cheatLength;
	/**
	 * Sliding history of the last cheatLength key codes; the oldest is at index 0 and each press
	 * shifts left and appends at the end.
	 */
	int cheat_input[];
	/**
	 * Table of 12 rows by 5 columns, exposed statically for other classes.
	 */
	public static int ball_table[][] = {
		{8, 7, 7, 8, 7},
		{7, 6, 5, 6, 6},
		{9, 9, 8, 9, 8},
		{8, 7, 7, 8, 7},
		{8, 8, 7, 7, 8},
		{6, 5, 4, 6, 6},
		{8, 8, 7, 8, 9},
		{9, 8, 8, 9, 8},
		{5, 5, 5, 5, 6},
		{7, 7, 6, 7, 7},
		{7, 6, 6, 7, 7},
		{5, 6, 5, 5, 6}
	};
	int fadeLevel;
	/**
	 * Current x of the sliding team panel on menu 9; changeMenu starts it at minus the screen
	 * width and drawChallengePanel moves it right each frame.
	 */
	int scrollOffset;

	
	/**
	 * Sets layout constants, frame timing and full-screen mode, then takes the running game
	 * through getGame; the cast throws if that game is not a CricketGame.
	 */
	public CricketMenu() {
		pageData = null;
		selectedTab = -1;
		focusIndex = -1;
		focusedItem = -1;
		focusedRow = -1;
		itemX = 48;
		itemSpacing = 5;
		itemWidth = 128;
		itemHeight = 25;
		buttonWidth = 37;
		buttonHeight = 15;
		cheatLength = 6;
		// cheatLength must be set before this array is sized, and must stay at least 6 because the
		// cheat checks write to index 5 of the history.
		cheat_input = new int[cheatLength];
		fadeLevel = 30;
		scrollOffset = 0;
		Settings.frameIntervalMs = 30;
		Settings.fullScreen = true;
		gameState = (CricketGame)getGame();
		menuSystem = new ChoiceMenu();
		CricketGame.menuSelection = 0;
		dragIndex = -1;
		lineImage = new Bitmap();
		scoreImage = new Bitmap();
		ballImage = new Bitmap();
		labelIndices = null;
		savedValues = null;
		menuCounter = 0;
		musicToggled = false;
		Settings.maxRetries = 20;
	}

	public void destroy() {
		menuSystem.destroy();
	}

	public void refreshLabels() {
		if(labelIndices != null)
			labelIndices = null;
		labelIndices = menuSystem.collectValues();
	}

	/**
	 * Draws messageText on the HUD sprite at height bannerY. It first applies the shared textStyle
	 * and then overrides its font and colours, so later users of gameState.textStyle and hudSprite
	 * see these changes. With drawBorder it uses a 6-pixel divider-coloured border and an opaque
	 * black fill; without it border, fill and width are all zeroed.
	 */
	void drawBanner(byte messageText[], boolean drawBorder, int bannerY) {
		gameState.hudRenderer.textRenderer.applyStyle(gameState.textStyle);
		gameState.textStyle.fontId = ChoiceMenu.fontFooter;
		gameState.textStyle.highlightColor = menuSystem.shadowColor;
		gameState.textStyle.backgroundColor = menuSystem.dividerColor;
		gameState.hudRenderer.textRenderer.setStyle(gameState.textStyle);
		gameState.hudRenderer.beginSprite(gameState.hudSprite);
		gameState.hudSprite.yPos = bannerY;
		if(drawBorder) {
			gameState.hudSprite.borderWidth = 6;
			gameState.hudSprite.borderColor = menuSystem.dividerColor;
			gameState.hudSprite.fillColor = 0xff000000;
		} else {
			gameState.hudSprite.borderColor = 0;
			gameState.hudSprite.fillColor = 0;
			gameState.hudSprite.borderWidth = 0;
		}
		gameState.hudSprite.flipX = false;
		gameState.hudSprite.flipY = false;
		gameState.hudRenderer.drawSprite(gameState.hudSprite);
		gameState.hudRenderer.renderText(messageText, null);
	}

	/**
	 * Builds the pane for menuIndex. Shared setup runs first: renderers, capacity, overlay,
	 * colours, an optional pane reset and audio. A per-menu switch then sets items, titles, touch
	 * regions and side effects. resetPane clears the pane's stored selection; pass false to keep
	 * it when redrawing the same page. Several cases call changeMenu recursively to jump on (7 to
	 * 14, 6 to 9).
	 */
	public void changeMenu(int menuIndex, boolean resetPane) {
		int edgeColor = -1;
		int selectColor = -1;
		// -1 asks for a fresh start on the main menu with a pane reset; previousMenu is then
		// overwritten below with the old currentMenu, which is 0 here.
		if(menuIndex == -1) {
			previousMenu = 0;
			menuIndex = 0;
			currentMenu = 0;
			resetPane = true;
		}
		// Recorded before the switch so cases can compare old and new, for example case 16 only
		// re-sets its pane when entering from elsewhere.
		previousMenu = currentMenu;
		currentMenu = menuIndex;
		CricketGame.initTextRenderer(CricketGame.textRenderer);
		CricketGame.initHudRenderer(CricketGame.hudRenderer);
		menuSystem.setVisibleCapacity(7);
		CricketGame.showOverlay = true;
		// Pages 2, 3, 4, 9 and 16 draw without the overlay; every other page shows it.
		if(menuIndex == 2 || menuIndex == 3 || menuIndex == 4 || menuIndex == 9 || menuIndex == 16)
			CricketGame.showOverlay = false;
		menuSystem.animating = true;
		// Toggling an option in menu 5 rebuilds menu 5, so the entry animation is skipped to avoid
		// replaying it on each toggle.
		if(previousMenu == 5 && menuIndex == 5)
			menuSystem.animating = false;
		if(menuIndex == 10)
			menuSystem.setVisibleCapacity(7);
		else if(menuIndex == 16)
			menuSystem.setVisibleCapacity(11);
		menuSystem.setLayoutMode(0);
		menuSystem.setFonts((byte)1, (byte)0, (byte)0);
		menuSystem.setColors(-2241903, -1, -1709845, -1, 0xff000000, -618212);
		menuSystem.setAutoScroll(false);
		// panes must already be allocated with at least menuIndex + 1 entries; resumeGame calls
		// allocate(20, 20) before its first changeMenu.
		if(resetPane)
			menuSystem.panes[menuIndex].reset();
		int visibleItems = 6;
		menuSystem.layoutList(6);
		CricketGame.overlay.setVisible(false);
		// Leaving the main menu stops any playing track; currentSound -1 marks the channel idle.
		// Case 0 restarts track 0 itself when sound is enabled.
		if(menuIndex != 0) {
			gameState.audioPlayer.stopChannel();
			SoundPlayer.currentSound = -1;
		}
		switch(menuIndex) {
		case 0: // '\0'
			if(SoundPlayer.enabled) {
				gameState.audioPlayer.stopChannel();
				gameState.audioPlayer.playSound((byte)0);
			}
			// Item message values and icon ids are paired by position, so both arrays must keep
			// the same length of seven.
			int menuItems[] = {
				35, 18, 54, 19, 20, 21, 22
			};
			int itemIcons[] = {
				15, 6, 10, 5, 2, 3, 4
			};
			visibleItems = menuItems.length;
			menuSystem.layoutList(visibleItems);
			// Returning to the main menu clears the mode; activateItem case 0 sets it again from
			// the chosen item.
			CricketGame.lastOutcome = -1;
			menuSystem.setPane(menuIndex, menuItems, itemIcons, 72, -1, visibleItems, -1, -1, -1, -1);
			menuSystem.drawPane(menuIndex, menuItems, visibleItems);
			clearItems();
			// Each touch row carries code 27, the same code handleKeyPress treats as activate and
			// setItemPosition maps to a selection.
			for(int idx = 0; idx < visibleItems; idx++)
				drawEntry(idx, itemX - itemSpacing * idx, menuSystem.itemPositions[idx].y, itemWidth, itemHeight, 27);
			itemCount = visibleItems;
			menuSystem.setMinY(menuSystem.copyBounds().height);
			focusIndex = -1;
			break;

		case 9: // '\t'
			// Starting far left lets drawChallengePanel slide the panel in by 45 pixels per frame
			// until it sits centred.
			scrollOffset = -CricketGame.screenWidth;
			initMenuImages();
			// Resets the batting order to identity, slot i batting player i, for all 14 slots.
			for(int rIdx = 13; rIdx >= 0; rIdx--)
				CricketGame.battingOrder[rIdx] = rIdx;
			dragIndex = -1;
			int titles[] = {
				208, 214
			};
			visibleItems = titles.length;
			edgeColor = -1;
			selectColor = -1;
			if(CricketGame.lastOutcome == 0) {
				edgeColor = 13;
				selectColor = 0;
			} else if(CricketGame.lastOutcome == 1) {
				edgeColor = 13;
				selectColor = 0xf;
			}
			menuSystem.setLayoutMode(1);
			menuSystem.setPane(menuIndex, titles, null, 78, -1, visibleItems, edgeColor, selectColor, 2, 6);
			menuSystem.drawPane(menuIndex, titles, visibleItems);
			clearItems();
			// Shift binds looser than minus, so this is (screenWidth - panelWidth) / 2, the
			// centred left edge; for screen 240 and panel 200 it is 20, and edgeColor becomes the
			// midpoint 120. A touch strictly inside the left half picks team 1, strictly inside
			// the right half team 7, and a touch on a boundary changes neither.
			int leftX = CricketGame.screenWidth - ChoiceMenu.panelImage.width >> 1;
			selectColor = leftX;
			edgeColor = selectColor + (ChoiceMenu.panelImage.width >> 1);
			if(CricketCanvas.touchX < edgeColor && CricketCanvas.touchX > leftX) {
				CricketGame.userTeam = 1;
				CricketGame.opponentTeam = 7;
			} else if(CricketCanvas.touchX > edgeColor && CricketCanvas.touchX < edgeColor + (ChoiceMenu.panelImage.width >> 1)) {
				CricketGame.userTeam = 7;
				CricketGame.opponentTeam = 1;
			}
			// Both panel halves are touch regions with the activate code 27; the bottom-right
			// button's code 29 is routed to onMenuLeave.
			drawButton(selectColor, 70, ChoiceMenu.panelImage.width >> 1, 189, 27);
			drawButton(edgeColor, 70, ChoiceMenu.panelImage.width >> 1, 189, 27);
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			refreshLabels();
			// Overrides the touch pick with the pane's current selection: a value minus 207 gives
			// the team id, so item 214 gives 7 and 208 gives 1.
			CricketGame.userTeam = menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value - 207;
			// Channel 0 holds the user team and channel 1 the opponent; case 16 later reads player
			// names from channel 0.
			CricketGame.controller.load(0, CricketGame.userTeam);
			break;

		case 1: // '\001'
		case 8: // '\b'
		case 11: // '\013'
		default:
			break;

		case 12: // '\f'
			for(int rIdx = 13; rIdx >= 0; rIdx--)
				CricketGame.battingOrder[rIdx] = rIdx;
			dragIndex = -1;
			// Candidate opponent values; the entry at index userTeam is set to -1 so the user's
			// own team cannot be chosen, and the left/right handlers step over a -1 entry.
			int overs[] = {
				208, 214, 209, 210, 212, 212, 213, 207, 215, 211,
				217, 218
			};
			overs[CricketGame.userTeam] = -1;
			visibleItems = overs.length;
			edgeColor = -1;
			selectColor = -1;
			if(CricketGame.lastOutcome == 0) {
				edgeColor = 13;
				selectColor = 9;
			}
			menuSystem.setLayoutMode(1);
			menuSystem.setPane(menuIndex, overs, null, 78, -1, visibleItems, edgeColor, selectColor, 2, 6);
			menuSystem.drawPane(menuIndex, overs, visibleItems);
			refreshLabels();
			// Derived the same way as the user team: the selected value minus 207, so 214 gives 7.
			CricketGame.opponentTeam = menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value - 207;
			CricketGame.controller.load(1, CricketGame.opponentTeam);
			break;

		case 4: // '\004'
			// A full-screen confirmation page: code 27 on the bottom-left reaches activateItem
			// case 4, which disposes settings and destroys the app, while code 29 leaves.
			byte messages[] = CricketGame.messagesA[122].getBytes();
			Rect2 spriteRegion = new Rect2();
			spriteRegion.x = 0;
			spriteRegion.y = 0;
			spriteRegion.width = CricketGame.screenWidth;
			spriteRegion.height = CricketGame.screenHeight;
			menuSystem.setBounds(spriteRegion);
			CricketGame.setClipRect(CricketGame.hudRenderer.textRenderer, spriteRegion);
			drawBanner(messages, false, 162);
			CricketGame.setBorderColor(CricketGame.hudRenderer.textRenderer, menuSystem.textColor);
			menuSystem.setPane(menuIndex, null, null, 77, -2, 0, -1, 0, 3, 4);
			clearItems();
			drawButton(0, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 27);
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			break;

		case 5: // '\005'
			gameState.audioPlayer.stopChannel();
			SoundPlayer.currentSound = -1;
			if(musicToggled) {
				gameState.audioPlayer.playSound((byte)3);
				musicToggled = false;
			}
			// Each item is the current value of a setting, and activateItem flips it between a
			// pair (23/24, 25/26, 55/56), so the label shown reflects the state.
			int settingItems[] = {
				CricketGame.fieldLeft, CricketGame.fieldRight, CricketGame.fieldTop
			};
			visibleItems = settingItems.length;
			// the third option is hidden when it is not available
			if(!CricketCanvas.initDone) {
				visibleItems--;
				settingItems[2] = -1;
			}
			menuSystem.setPane(menuIndex, settingItems, null, 74, -1, visibleItems, 5, 0, -1, 6);
			menuSystem.drawPane(menuIndex, settingItems, visibleItems);
			clearItems();
			for(int idx = 0; idx < visibleItems; idx++)
				drawEntry(idx, itemX - itemSpacing * idx, menuSystem.itemPositions[idx].y, itemWidth, itemHeight, 27);

			itemCount = visibleItems;
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			break;

		case 7: // '\007'
			byte waitText[] = CricketGame.messagesA[4].getBytes();
			drawBanner(waitText, true, 136);
			CricketGame.hudRenderer.renderText(waitText, null);
			waitText = null;
			// If a paused game is waiting, this page immediately hands over to the loading page 14
			// instead of building its own pane.
			if(!gameState.paused) {
				int resumeStyle;
				// The pane style differs depending on whether settingsStore reports stored data
				// for the current mode.
				if(!CricketGame.settingsStore.isAvailable(CricketGame.lastOutcome))
					resumeStyle = 0;
				else
					resumeStyle = 6;
				menuSystem.setPane(menuIndex, null, null, 106, -2, -1, 15, resumeStyle, 2, 6);
			} else {
				changeMenu(14, false);
			}
			break;

		case 10: // '\n'
			gameState.paused = false;
			// While challengeOpen is true, up and down keys are ignored on this page, left/right
			// toggles autoAdvance, the first activation only closes it and back reopens it.
			ChallengeState.challengeOpen = true;
			int labels[] = new int[20];
			for(int setUp = 0; setUp < labels.length; setUp++)
				labels[setUp] = 54;

			visibleItems = labels.length;
			menuSystem.layoutList(visibleItems);
			menuSystem.setPane(menuIndex, labels, null, 54, -1, visibleItems, 14, 0, -1, 6);
			menuSystem.drawPane(menuIndex, labels, visibleItems);
			clearItems();
			// Touch rows cover at most seven challenges, indices 0 to min(maxChallenge, 6); with
			// maxChallenge 3 rows 0 to 3 are made and itemCount is 4.
			byte lastIndex = 6;
			if(ChallengeState.maxChallenge > 6)
				lastIndex = 6;
			else
				lastIndex = ChallengeState.maxChallenge;
			for(int idx = 0; idx <= lastIndex; idx++)
				drawEntry(idx, itemX - itemSpacing * idx, menuSystem.itemPositions[idx].y, itemWidth, itemHeight, 27);

			itemCount = lastIndex + 1;
			drawButton(itemX + itemSpacing, 50, itemWidth, itemHeight, 22);
			drawButton(13, 265, 40, 30, 1);
			drawButton(83, 265, 40, 30, 6);
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			// Scrolls the window so a selection beyond the first page is the last visible row:
			// capacity 7 and selection 10 give visible indices 4 to 10.
			int current = menuSystem.panes[currentMenu].selectedIndex;
			if(current >= menuSystem.visibleCapacity) {
				int start = current - (menuSystem.visibleCapacity - 1);
				for(int j = 0; j < menuSystem.visibleCapacity; j++)
					menuSystem.visibleIndices[j] = start++;

			}
			break;

		case 13: // '\r'
			gameState.audioPlayer.stopChannel();
			SoundPlayer.currentSound = -1;
			// Only a fresh entry sets the defaults; a rebuild keeps the user's changes. Innings
			// order is randomBelow(100) % 2, so 0 or 1. Overs start at 5 in mode 0 and at 10 or 5
			// in mode 1, depending on the match type from menu 15.
			if(resetPane) {
				GameScreen.autoAdvance = true;
				CricketGame.firstInningsSide = CricketGame.randomBelow(100) % 2;
				if(CricketGame.lastOutcome == 0)
					CricketGame.totalOvers = 5;
				else if(CricketGame.lastOutcome == 1) {
					if(CricketGame.selectedMenuItem == 1)
						CricketGame.totalOvers = 10;
					if(CricketGame.selectedMenuItem == 2)
						CricketGame.totalOvers = 5;
				}
			}
			if(musicToggled) {
				gameState.audioPlayer.playSound((byte)3);
				musicToggled = false;
			}
			edgeColor = -1;
			selectColor = -1;
			if(CricketGame.lastOutcome == 0) {
				edgeColor = -1;
				selectColor = 9;
			}
			if(CricketGame.lastOutcome == 1)
				selectColor = 9;
			// In activateItem, 45 cycles the overs, 51 toggles autoAdvance, 60 opens the batting
			// order (16) and 62 starts loading (14).
			int overOptions[] = {
				45, 51, 60, 62
			};
			visibleItems = overOptions.length;
			menuSystem.setPane(menuIndex, overOptions, null, 19, -1, visibleItems, edgeColor, selectColor, -1, -1);
			menuSystem.drawPane(menuIndex, overOptions, visibleItems);
			clearItems();
			for(int idx = 0; idx < visibleItems; idx++)
				drawEntry(idx, itemX - itemSpacing * idx, menuSystem.itemPositions[idx].y, itemWidth, itemHeight, 27);

			itemCount = visibleItems;
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			break;

		case 16: // '\020'
			initMenuImages();
			byte orderLabels[][] = new byte[14][];
			byte highlighted[] = null;
			// the entry picked for swapping is drawn in red
			if(dragIndex != -1) {
				byte dragged[] = new byte[CricketGame.controller.channels[0].entries[CricketGame.battingOrder[dragIndex]].text.length];
				gameState.copyBytes(dragged, CricketGame.controller.channels[0].entries[CricketGame.battingOrder[dragIndex]].text, 0);
				highlighted = TextLayout.prependColorCodes(dragged, 0xffff0000, 0);
			}
			// slot = 13 - rIdx, so slots are still filled 0 to 13; the picked slot takes the red
			// copy, every other slot a plain copy of its player name.
			for(int rIdx = 13; rIdx >= 0; rIdx--) {
				int slot = 13 - rIdx;
				if(dragIndex != slot) {
					orderLabels[slot] = new byte[CricketGame.controller.channels[0].entries[CricketGame.battingOrder[slot]].text.length];
					gameState.copyBytes(orderLabels[slot], CricketGame.controller.channels[0].entries[CricketGame.battingOrder[slot]].text, 0);
				} else if(dragIndex != -1) {
					orderLabels[slot] = new byte[highlighted.length];
					gameState.copyBytes(orderLabels[slot], highlighted, 0);
					highlighted = null;
				}
			}
			pageData = orderLabels;
			int listStyle = -1;
			if(CricketGame.lastOutcome == 0)
				listStyle = 14;
			else if(CricketGame.lastOutcome == 1)
				listStyle = 14;
			menuSystem.layoutList(14);
			// The pane is re-set only on reset or when arriving from another page, so the pick and
			// swap rebuilds, which call changeMenu(16, false), keep the selection and scroll
			// position.
			if(resetPane || currentMenu != previousMenu) {
				menuSystem.setPane(menuIndex, null, null, -1, -1, 14, listStyle, -1, 11, 12);
				menuSystem.drawPane(menuIndex, null, 14);
				drawItemList(0);
			}
			menuSystem.setItemTexts(orderLabels);
			break;

		case 17: // '\021'
			// The title depends on the mode and match type; activating this page discards the kept
			// match for that mode and returns to team selection.
			int titleId = -1;
			if(CricketGame.lastOutcome == 0)
				titleId = 18;
			else if(CricketGame.lastOutcome == 1) {
				if(CricketGame.selectedMenuItem == 1)
					titleId = 58;
				if(CricketGame.selectedMenuItem == 2)
					titleId = 59;
			}
			byte instructionText[] = CricketGame.messagesA[135].getBytes();
			drawBanner(instructionText, false, 162);
			CricketGame.setBorderColor(CricketGame.hudRenderer.textRenderer, menuSystem.textColor);
			menuSystem.setPane(menuIndex, null, null, titleId, -2, 0, -1, 0, 3, 4);
			clearItems();
			drawButton(0, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 27);
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			break;

		case 15: // '\017'
			// Activation stores 1 for item 58 and 2 for item 59 in selectedMenuItem, which later
			// pages read to choose overs and titles.
			int selections[] = {
				58, 59
			};
			visibleItems = selections.length;
			edgeColor = 6;
			selectColor = 0;
			menuSystem.layoutList(visibleItems);
			menuSystem.setPane(menuIndex, selections, null, 35, -1, visibleItems, 6, 0, -1, 6);
			menuSystem.drawPane(menuIndex, selections, visibleItems);
			clearItems();
			for(int idx = 0; idx < visibleItems; idx++)
				drawEntry(idx, itemX - itemSpacing * idx, menuSystem.itemPositions[idx].y, itemWidth, itemHeight, 27);

			itemCount = visibleItems;
			drawButton(54, 50, itemWidth, itemHeight, 22);
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			break;

		case 6: // '\006'
			// With stored data for the mode, the page offers two options: 44 marks the game paused
			// and loads, 43 goes to page 17. Otherwise the page is skipped and team selection (9)
			// opens directly.
			if(CricketGame.settingsStore.isAvailable(CricketGame.lastOutcome)) {
				int primaryOptions[] = {
					44, 43
				};
				visibleItems = primaryOptions.length;
				int titleStyle = -1;
				int pauseStyle = -1;
				gameState.paused = false;
				if(CricketGame.lastOutcome == 0) {
					titleStyle = 73;
					pauseStyle = 0;
				} else if(CricketGame.lastOutcome == 1) {
					if(CricketGame.selectedMenuItem == 1)
						titleStyle = 58;
					if(CricketGame.selectedMenuItem == 2)
						titleStyle = 59;
					pauseStyle = 15;
				}
				menuSystem.setPane(menuIndex, primaryOptions, null, titleStyle, -1, visibleItems, -1, pauseStyle, -1, 6);
				menuSystem.drawPane(menuIndex, primaryOptions, visibleItems);
				clearItems();
				for(int idx = 0; idx < visibleItems; idx++)
					drawEntry(idx, itemX - itemSpacing * idx, menuSystem.itemPositions[idx].y, itemWidth, itemHeight, 27);

				itemCount = visibleItems;
				drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			} else {
				gameState.paused = false;
				if(CricketGame.lastOutcome == 0)
					changeMenu(9, true);
				else if(CricketGame.lastOutcome == 1)
					changeMenu(9, true);
			}
			break;

		case 14: // '\016'
			// Starts the loader; onTick keeps showingLoader set and switches to screen 2 once
			// scene progress reaches 0.5.
			CricketCanvas.showingLoader = true;
			CricketCanvas.loadState = 1;
			gameState.audioPlayer.stopChannel();
			CricketGame.sceneManager.reset();
			break;

		case 2: // '\002'
			// Strings are loaded from their resource on first visit only, and onMenuLeave case 2
			// drops them again.
			if(CricketGame.messagesC == null) {
				CricketGame.messagesC = new String[gameState.countLines(40960)];
				gameState.loadStrings(40960, CricketGame.messagesC);
			}
			byte complimentaryText[] = CricketGame.messagesC[1].getBytes();
			// The text area is inset 10 pixels from each side and starts below the header plus one
			// font line. It is as tall as the screen minus three header heights minus 2.
			spriteRegion = new Rect2();
			spriteRegion.x = 10;
			spriteRegion.y = 11 + ChoiceMenu.headerImage.getHeight() + CricketGame.textRenderer.getFontHeight();
			spriteRegion.width = CricketGame.screenWidth - (spriteRegion.x << 1);
			spriteRegion.height = CricketGame.screenHeight - ChoiceMenu.headerImage.getHeight() * 3 - 2;
			menuSystem.setBounds(spriteRegion);
			CricketGame.setClipRect(CricketGame.hudRenderer.textRenderer, spriteRegion);
			drawBanner(complimentaryText, true, 136);
			CricketGame.setBorderColor(CricketGame.hudRenderer.textRenderer, menuSystem.textColor);
			CricketGame.hudRenderer.renderText(complimentaryText, null);
			complimentaryText = null;
			menuSystem.setPane(menuIndex, null, null, 75, -2, 0, -1, 0, -1, 6);
			clearItems();
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			// Screens 320 pixels high place the arrow buttons at y 268; every other height places
			// them at y 335.
			if(CricketGame.screenHeight == 320) {
				drawButton(66, 268, 34, 25, 1);
				drawButton(138, 268, 34, 25, 6);
			} else {
				drawButton(66, 335, 34, 25, 1);
				drawButton(138, 335, 34, 25, 6);
			}
			complimentaryText = null;
			break;

		case 3: // '\003'
			if(CricketGame.messagesB == null) {
				CricketGame.messagesB = new String[gameState.countLines(43008)];
				gameState.loadStrings(43008, CricketGame.messagesB);
			}
			// The page text is joined from statusText, a string, hintText and another string, in
			// that order.
			StringBuffer factBuffer = new StringBuffer(String.valueOf(gameState.statusText));
			factBuffer.append(CricketGame.messagesB[1]);
			factBuffer.append(gameState.hintText);
			factBuffer.append(CricketGame.messagesB[2]);
			byte factText[] = factBuffer.toString().getBytes();
			spriteRegion = new Rect2();
			spriteRegion.x = 10;
			spriteRegion.y = 11 + ChoiceMenu.headerImage.getHeight() + CricketGame.textRenderer.getFontHeight();
			spriteRegion.width = CricketGame.screenWidth - (spriteRegion.x << 1);
			spriteRegion.height = CricketGame.screenHeight - ChoiceMenu.headerImage.getHeight() * 3 - 2;
			menuSystem.setBounds(spriteRegion);
			CricketGame.setClipRect(CricketGame.hudRenderer.textRenderer, spriteRegion);
			drawBanner(factText, true, 136);
			CricketGame.setBorderColor(CricketGame.hudRenderer.textRenderer, menuSystem.textColor);
			CricketGame.hudRenderer.renderText(factText, null);
			factText = null;
			menuSystem.setPane(menuIndex, null, null, 76, -2, 0, -1, 0, -1, 6);
			clearItems();
			drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
			if(CricketGame.screenHeight == 320) {
				drawButton(66, 268, 34, 25, 1);
				drawButton(138, 268, 34, 25, 6);
			} else {
				drawButton(66, 335, 34, 25, 1);
				drawButton(138, 335, 34, 25, 6);
			}
			// The 50-pixel corner regions send codes 2 and 5, which handleKeyPress treats as
			// previous and next choice and which also feed the cheat history on this page.
			drawButton(0, 0, 50, 50, 2);
			drawButton(CricketGame.screenWidth - 50, 0, 50, 50, 5);
			factText = null;
			break;
		}
	}

	/**
	 * Hook run after up or down movement when rows are shown, except on pages 9 and 12; it does
	 * nothing here.
	 */
	void onPageReady(int pageIndex) {
	}

	void reset() {
		previousMenu = -1;
		currentMenu = -1;
		menuSystem.reset();
	}

	/**
	 * Maps a touched row to a pane selection. Menu 10 rows are relative to the scroll window, so
	 * the window start is added: start 4 and row 2 select item 6.
	 */
	protected void setItemPosition(int slotIndex, int itemIndex) {
		switch(slotIndex) {
		case 27: // '\033'
			if(currentMenu == 10) {
				menuSystem.panes[currentMenu].selectedIndex = itemIndex + menuSystem.visibleIndices[0];
				System.out.println((new StringBuffer("menuStruct.menus[current_menu].menu_label_pointer")).append(menuSystem.panes[currentMenu].selectedIndex).toString());
			} else
				menuSystem.panes[currentMenu].selectedIndex = itemIndex;
			break;
		}
	}

	/**
	 * Menu 3 first feeds the key to cheat detection, then the key code is dispatched. 2/20 and
	 * 5/22 change a value, 8/21/27 activate, 1/18 and 6/24 move the selection, and 29 goes back.
	 */
	protected void handleKeyPress(int keyCode, int keyIndex) {
		switch(currentMenu) {
		case 3: // '\003'
			// The same sequence toggles: while inactive each key is matched for activation, once
			// active each key is matched for deactivation.
			if(!CricketGame.cheatActive)
				activateCheat(keyCode);
			else
			if(CricketGame.cheatActive)
				deactivateCheat(keyCode);
			break;
		}
		switch(keyCode) {
		default:
			break;

		case 2: // '\002'
		case 20: // '\024'
			// After moving the choice, some pages act on the new value. 9 reloads the user team.
			// 12 steps once more past the hidden -1 entry and reloads the opponent. 13 changes
			// overs or autoAdvance for the selected row.
			menuSystem.previousChoice(currentMenu);
			switch(currentMenu) {
			case 9: // '\t'
				CricketGame.userTeam = menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value - 207;
				CricketGame.controller.load(0, CricketGame.userTeam);
				break;

			case 12: // '\f'
				if(menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value == -1)
					menuSystem.previousChoice(currentMenu);
				CricketGame.opponentTeam = menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value - 207;
				CricketGame.controller.load(1, CricketGame.opponentTeam);
				break;

			case 13: // '\r'
				int current = menuSystem.panes[currentMenu].selectedIndex;
				switch(menuSystem.items[current].value) {
				case 45: // '-'
					if(CricketGame.lastOutcome == 0) {
						// Mode 0 steps down by 5 and wraps below 5 to 20: 5, 20, 15, 10, 5.
						CricketGame.totalOvers -= 5;
						if(CricketGame.totalOvers < 5)
							CricketGame.totalOvers = 20;
					} else
					if(CricketGame.lastOutcome == 1) {
						// Match type 1 steps through 50, 40, 20, 10 and back to 50; any other
						// overs value is left unchanged.
						if(CricketGame.selectedMenuItem == 1)
							if(CricketGame.totalOvers == 50)
								CricketGame.totalOvers = 40;
							else
							if(CricketGame.totalOvers == 40)
								CricketGame.totalOvers = 20;
							else
							if(CricketGame.totalOvers == 20)
								CricketGame.totalOvers = 10;
							else
							if(CricketGame.totalOvers == 10)
								CricketGame.totalOvers = 50;
						if(CricketGame.selectedMenuItem == 2) {
							CricketGame.totalOvers -= 5;
							if(CricketGame.totalOvers < 5)
								CricketGame.totalOvers = 20;
						}
					}
					break;

				case 51: // '3'
					GameScreen.autoAdvance = !GameScreen.autoAdvance;
					break;
				}
				menuSystem.panes[currentMenu].selectedIndex = current;
				break;

			case 10: // '\n'
				if(ChallengeState.challengeOpen)
					GameScreen.autoAdvance = !GameScreen.autoAdvance;
				break;
			}
			// fieldBottom mirrors autoAdvance, 52 when on and 53 when off, the same pairing
			// activateItem case 5 uses, so the settings label stays in step.
			CricketGame.fieldBottom = 52;
			if(!GameScreen.autoAdvance)
				CricketGame.fieldBottom = 53;
			break;

		case 5: // '\005'
		case 22: // '\026'
			menuSystem.nextChoice(currentMenu);
			switch(currentMenu) {
			case 9: // '\t'
				CricketGame.userTeam = menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value - 207;
				CricketGame.controller.load(0, CricketGame.userTeam);
				break;

			case 12: // '\f'
				if(menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value == -1)
					menuSystem.nextChoice(currentMenu);
				CricketGame.opponentTeam = menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value - 207;
				CricketGame.controller.load(1, CricketGame.opponentTeam);
				break;

			case 13: // '\r'
				int current = menuSystem.panes[currentMenu].selectedIndex;
				switch(menuSystem.items[current].value) {
				case 45: // '-'
					if(CricketGame.lastOutcome == 0) {
						// Mode 0 steps up by 5 and wraps above 20 to 5: 5, 10, 15, 20, 5.
						CricketGame.totalOvers += 5;
						if(CricketGame.totalOvers > 20)
							CricketGame.totalOvers = 5;
					} else
					if(CricketGame.lastOutcome == 1) {
						if(CricketGame.selectedMenuItem == 1)
							if(CricketGame.totalOvers == 10)
								CricketGame.totalOvers = 20;
							else
							if(CricketGame.totalOvers == 20)
								CricketGame.totalOvers = 40;
							else
							if(CricketGame.totalOvers == 40)
								CricketGame.totalOvers = 50;
							else
							if(CricketGame.totalOvers == 50)
								CricketGame.totalOvers = 10;
						if(CricketGame.selectedMenuItem == 2) {
							CricketGame.totalOvers += 5;
							if(CricketGame.totalOvers > 20)
								CricketGame.totalOvers = 5;
						}
					}
					break;

				case 51: // '3'
					GameScreen.autoAdvance = !GameScreen.autoAdvance;
					break;
				}
				menuSystem.panes[currentMenu].selectedIndex = current;
				break;

			case 10: // '\n'
				if(ChallengeState.challengeOpen)
					GameScreen.autoAdvance = !GameScreen.autoAdvance;
				break;
			}
			CricketGame.fieldBottom = 52;
			if(!GameScreen.autoAdvance)
				CricketGame.fieldBottom = 53;
			return;

		case 8: // '\b'
		case 21: // '\025'
		case 27: // '\033'
			// On menu 16, keys 21 and 8 (not 27) drive the swap: the first press marks dragIndex,
			// the second swaps the two battingOrder entries and clears it. Each press rebuilds the
			// page. drawItemList gives the highlighted row code 21. Other pages activate only once
			// the entry animation has finished.
			if(((keyCode == 21) || (keyCode == 8)) && (currentMenu == 16))
				if(dragIndex == -1) {
					dragIndex = menuSystem.panes[currentMenu].selectedIndex;
					changeMenu(currentMenu, false);
				} else {
					gameState.swapInts(CricketGame.battingOrder, dragIndex, menuSystem.panes[currentMenu].selectedIndex);
					dragIndex = -1;
					changeMenu(currentMenu, false);
				}
			else if(!menuSystem.animating)
				activateItem(keyIndex);
			break;

		case 1: // '\001'
		case 18: // '\022'
			int disableNavigation = 0;
			// Up is ignored on menu 10 while the challenge list is open; at the top it wraps to
			// maxChallenge and scrolls the window to show it.
			if((currentMenu == 10) && ChallengeState.challengeOpen)
				return;
			if(currentMenu == 10 && menuSystem.panes[currentMenu].selectedIndex == 0) {
				menuSystem.panes[currentMenu].selectedIndex = ChallengeState.maxChallenge;
				int current = menuSystem.panes[currentMenu].selectedIndex;
				if(current >= menuSystem.visibleCapacity) {
					int start = current - (menuSystem.visibleCapacity - 1);
					for(int i = 0; i < menuSystem.visibleCapacity; i++)
						menuSystem.visibleIndices[i] = start++;

				}
			} else
			if(currentMenu == 16) {
				// Menu 16 stops at the first row and moves the single touch row to the new
				// selection, relative to the window start.
				if(menuSystem.panes[currentMenu].selectedIndex > 0) {
					menuSystem.selectPrevious(currentMenu);
					drawItemList(menuSystem.panes[currentMenu].selectedIndex - menuSystem.visibleIndices[0]);
				}
			} else
				menuSystem.selectPrevious(currentMenu);
			switch(currentMenu) {
			case 9: // '\t'
			case 12: // '\f'
				disableNavigation = 1;
				break;
			}
			if(disableNavigation == 0 && menuSystem.getShownCount() > 0)
				onPageReady(currentMenu);
			break;

		case 6: // '\006'
		case 24: // '\030'
			int disable = 0;
			if((currentMenu == 10) && ChallengeState.challengeOpen)
				return;
			// Down on menu 10 wraps to 0 after maxChallenge and refills the visible window from
			// the top.
			if(currentMenu == 10 && menuSystem.panes[currentMenu].selectedIndex >= ChallengeState.maxChallenge) {
				menuSystem.panes[currentMenu].selectedIndex = 0;
				menuSystem.fillVisible();
			} else if(currentMenu == 16) {
				// Menu 16 stops at row 13, the last of its 14 entries.
				if(menuSystem.panes[currentMenu].selectedIndex < 13) {
					menuSystem.selectNext(currentMenu);
					drawItemList(menuSystem.panes[currentMenu].selectedIndex - menuSystem.visibleIndices[0]);
				}
			} else {
				menuSystem.selectNext(currentMenu);
				if(currentMenu == 10) {
					int current = menuSystem.panes[currentMenu].selectedIndex;
					// Scrolls only when the selection passes the window bottom: capacity 7, window
					// at 0 and selection 7 shift the window to 1 through 7.
					if(current >= menuSystem.visibleCapacity + menuSystem.visibleIndices[0]) {
						int start = current - (menuSystem.visibleCapacity - 1);
						for(int i = 0; i < menuSystem.visibleCapacity; i++)
							menuSystem.visibleIndices[i] = start++;

					}
				}
			}
			switch(currentMenu) {
			case 9: // '\t'
			case 12: // '\f'
				disable = 1;
				break;
			}
			if(disable == 0 && menuSystem.getShownCount() > 0)
				onPageReady(currentMenu);
			break;

		case 29: // '\035'
			onMenuLeave(keyCode);
			break;
		}
	}

	/**
	 * Shifts the history left, appends key and compares all six positions with the pattern. A
	 * match sets the cheat flags and raises maxChallenge to 19, so challenge indices 0 to 19
	 * become reachable.
	 */
	public void activateCheat(int key) {
		int cheat_pattern[] = {
			2, 5, 2, 5, 2, 5
		};
		for(int i = 0; i < cheat_pattern.length - 1; i++)
			cheat_input[i] = cheat_input[i + 1];

		cheat_input[cheat_pattern.length - 1] = key;
		boolean same = true;
		for(int i = 0; i < cheat_pattern.length; i++)
			if(cheat_pattern[i] != cheat_input[i])
				same = false;

		if(same) {
			CricketGame.cheatActive = true;
			GameScreen.alwaysHitCheat = true;
			ChallengeState.maxChallenge = 19;
			System.out.println("Cheat Activated");
		}
	}

	/**
	 * Uses the same shifting history, so right after activation it already holds the pattern.
	 * Pressing 2 then 5 makes it match again and turns the flags off.
	 */
	public void deactivateCheat(int key) {
		int cheat_pattern[] = {
			2, 5, 2, 5, 2, 5
		};
		for(int i = 0; i < cheat_pattern.length - 1; i++)
			cheat_input[i] = cheat_input[i + 1];

		cheat_input[cheat_pattern.length - 1] = key;
		boolean same = true;
		for(int i = 0; i < cheat_pattern.length; i++)
			if(cheat_pattern[i] != cheat_input[i])
				same = false;

		if(same && CricketGame.cheatActive) {
			CricketGame.cheatActive = false;
			GameScreen.alwaysHitCheat = false;
			GameScreen.clearAlwaysHit();
			System.out.println("Cheat Deactivated");
		}
	}

	/**
	 * Advances the scene timer and, unless the loader is up, clears the screen and draws the
	 * current pane. Pages 13, 9, 12 and 16 then add extra layers. On 16 the menu is drawn a second
	 * time, after the background, with the last flag false.
	 */
	protected void onTick() {
		long elapsed = 0L;
		CricketGame.sceneManager.updateTimer();
		elapsed = CricketGame.sceneManager.getElapsedMillis();
		if(!CricketCanvas.showingLoader) {
			CricketGame.canvas.fillBackground(0);
			menuSystem.drawMenu(currentMenu, elapsed, true);
		}
		if(currentMenu == 13) {
			int viewLeft = -1;
			int viewTop = 6;
			CricketGame.drawTeamLabels(-1, 6, true, CricketGame.canvas);
		}
		if(currentMenu == 9 || currentMenu == 12) {
			CricketGame.drawHeader();
			drawChallengePanel();
		} else if(currentMenu == 16) {
			drawMenuBackground();
			menuSystem.drawMenu(currentMenu, elapsed, false);
		} else if(currentMenu != 8 && currentMenu == 14) {
			CricketCanvas.showingLoader = true;
			if(CricketGame.sceneManager.getProgress() >= 0.5F)
				switchScreen(2, true);
		}
	}

	/**
	 * Draws the batting-order page frame: a centred background, a right-aligned header panel with
	 * a title, a black band with the user team's name, scroll arrows and a bottom tip line.
	 */
	public void drawMenuBackground() {
		// Centres the texture; the shift applies to the whole difference, for example (240 - 200)
		// >> 1 = 20.
		int startX = CricketGame.screenWidth - CricketGame.backgroundTexture.width >> 1;
		int startY = CricketGame.screenHeight - CricketGame.backgroundTexture.height >> 1;
		CricketGame.canvas.drawRegion(CricketGame.backgroundTexture, startX, startY, 0, 0, CricketGame.backgroundTexture.width, CricketGame.backgroundTexture.height, 0, 0);
		int headerY = 11 + (ChoiceMenu.headerImage.height >> 1);
		CricketGame.canvas.drawRegion(ChoiceMenu.panelImage, CricketGame.screenWidth - ChoiceMenu.panelImage.width, headerY, 0, 0, ChoiceMenu.panelImage.width, ChoiceMenu.panelImage.height, 0, 1);
		Rect2 textClip = new Rect2();
		textClip.y = headerY + ChoiceMenu.panelImage.height;
		CricketGame.setRenderModeAndColor(CricketGame.textRenderer, ChoiceMenu.fontMain, 0xff000000);
		int textY = headerY + (ChoiceMenu.panelImage.height - CricketGame.textRenderer.getCharWidth(ChoiceMenu.fontMain) - 1 >> 1);
		CricketGame.textRenderer.drawText(CricketGame.canvas, CricketGame.blendTextureMain.width << 1, textY, CricketGame.messagesA[60].getBytes(), 0, 8);
		textClip.x = 0;
		textClip.width = CricketGame.screenWidth;
		textClip.height = ChoiceMenu.panelImage.height;
		CricketGame.canvas.fillRect(textClip, 0xff000000, true);
		byte labelBytes[] = null;
		// Only team ids 7 and 1 have a name here; for any other id labelBytes stays null when
		// drawn.
		if(CricketGame.userTeam == 7) {
			labelBytes = CricketGame.messagesA[214].getBytes();
			int unused2 = headerY + (ChoiceMenu.panelImage.height >> 1) - (CricketGame.blendTextureMain.height >> 1);
		} else if(CricketGame.userTeam == 1) {
			labelBytes = CricketGame.messagesA[208].getBytes();
			int unused3 = headerY + (ChoiceMenu.panelImage.height >> 1) - (CricketGame.blendTextureAux.height >> 1);
		}
		CricketGame.setRenderModeAndColor(CricketGame.textRenderer, ChoiceMenu.fontMain, menuSystem.selectColor);
		CricketGame.textRenderer.drawText(CricketGame.canvas, CricketGame.blendTextureMain.width + (CricketGame.blendTextureMain.width >> 1), textClip.y + (textClip.height - CricketGame.textRenderer.getFontHeight() >> 1), labelBytes, 0, 8);
		int listTop = textClip.y + textClip.height + 15 * ChoiceMenu.iconImage.height;
		// Arrows follow the 14-row list: at row 0 only the second flag is set, at row 13 only the
		// first, and rows 1 to 12 get both.
		int current = menuSystem.panes[currentMenu].selectedIndex;
		if(current == 0) {
			menuSystem.drawArrows(0, listTop, false, true);
		} else
		if(current == 13) {
			menuSystem.drawArrows(0, listTop, true, false);
		} else
		if(current > 0 && current < 13)
			menuSystem.drawArrows(0, listTop, true, true);
		labelBytes = null;
		CricketGame.setRenderModeAndColor(CricketGame.textRenderer, ChoiceMenu.fontItem, -1);
		byte tipBytes[] = CricketGame.messagesA[136].getBytes();
		CricketGame.textRenderer.drawText(CricketGame.canvas, 0, CricketGame.screenHeight - (CricketGame.getBottomBarHeight() + CricketGame.textRenderer.getFontHeight()), tipBytes, 0, 32);
		tipBytes = null;
		labelBytes = null;
	}

	/**
	 * Draws the two-team selector for pages 9 and 12 in a panel that slides from the left. It
	 * shows a name above each half, team images, a divider and a frame around the selected half,
	 * which is the left half for selection 0 and the right half otherwise.
	 */
	public void drawChallengePanel() {
		CricketGame.setRenderModeAndColor(CricketGame.textRenderer, ChoiceMenu.fontMain, menuSystem.selectColor);
		int textY = 11 + (ChoiceMenu.headerImage.height - CricketGame.textRenderer.getCharWidth(ChoiceMenu.fontMain) - 1 >> 1);
		CricketGame.textRenderer.drawText(CricketGame.canvas, ChoiceMenu.textX, textY, CricketGame.messagesA[78].getBytes(), 0, 8);
		Rect2 panelClip = new Rect2();
		Rect2 borderRect = new Rect2();
		Rect2 innerRect = new Rect2();
		int panelGap = CricketGame.screenWidth - ChoiceMenu.panelImage.width;
		// slide the panel in from the left
		if(menuSystem.animating && scrollOffset < (panelGap >> 1) - 45) {
			scrollOffset += 45;
			panelClip.x = scrollOffset;
		} else
			scrollOffset = panelClip.x = panelGap >> 1;
		panelClip.width = ChoiceMenu.panelImage.width;
		panelClip.height = ballImage.height;
		panelClip.y = 11 + (ChoiceMenu.headerImage.height << 1);
		CricketGame.canvas.fillRect(panelClip, -16703701, true);
		CricketGame.canvas.drawRegion(ChoiceMenu.panelImage, panelClip.x, panelClip.y - ChoiceMenu.panelImage.height, 0, 0, ChoiceMenu.panelImage.width, ChoiceMenu.panelImage.height, 0, 1);
		CricketGame.setRenderModeAndColor(CricketGame.textRenderer, ChoiceMenu.fontMain, 0xff000000);
		byte topText[] = CricketGame.messagesA[208].getBytes();
		int textStart = CricketGame.textRenderer.measureWidth(topText, 0, TextLayout.findTextEnd(topText));
		// Centres the text inside the left half: half width minus text width, halved, added to the
		// panel's left edge.
		int tLeft = panelClip.x + ((ChoiceMenu.panelImage.getWidth() >> 1) - textStart >> 1);
		textY = panelClip.y - ChoiceMenu.panelImage.height + (ChoiceMenu.panelImage.getHeight() - CricketGame.textRenderer.getFontHeight() >> 1);
		CricketGame.textRenderer.drawText(CricketGame.canvas, tLeft, textY, topText, 0, 8);
		topText = null;
		int centerX = panelClip.x + (panelClip.width >> 1);
		CricketGame.canvas.drawRegion(ballImage, centerX, panelClip.y, 0, 0, ballImage.width, ballImage.height, 0, 0);
		topText = CricketGame.messagesA[214].getBytes();
		textStart = CricketGame.textRenderer.measureWidth(topText, 0, TextLayout.findTextEnd(topText));
		tLeft = centerX + ((ChoiceMenu.panelImage.getWidth() >> 1) - textStart >> 1);
		CricketGame.textRenderer.drawText(CricketGame.canvas, tLeft, textY, topText, 0, 8);
		topText = null;
		int imageLeft = panelClip.x + ((panelClip.width >> 1) - CricketGame.blendTextureAux.width >> 1);
		int imageTop = panelClip.y + ChoiceMenu.panelImage.height;
		CricketGame.canvas.drawRegion(CricketGame.blendTextureAux, imageLeft, imageTop, 0, 0, CricketGame.blendTextureAux.width, CricketGame.blendTextureAux.height, 0, 1);
		int labelLeft = panelClip.x + (panelClip.width >> 1) + ((panelClip.width >> 1) - CricketGame.blendTextureMain.width >> 1) + (ballImage.width << 1);
		CricketGame.canvas.drawRegion(CricketGame.blendTextureMain, labelLeft, imageTop, 0, 0, CricketGame.blendTextureMain.width, CricketGame.blendTextureMain.height, 0, 1);
		int scoreY = imageTop + (CricketGame.blendTextureAux.height + ChoiceMenu.panelImage.height);
		int scoreX = panelClip.x + ((panelClip.width >> 1) - scoreImage.width >> 1);
		CricketGame.canvas.drawRegion(scoreImage, scoreX, scoreY, 0, 0, scoreImage.width, scoreImage.height, 0, 1);
		innerRect.x = panelClip.x;
		// Selection 0 frames the left half, and any later selection frames the right half,
		// starting past the centre plus two ball widths.
		if(menuSystem.panes[currentMenu].selectedIndex > 0)
			innerRect.x = centerX + (ballImage.width << 1);
		innerRect.y = panelClip.y + (ChoiceMenu.panelImage.height >> 4);
		innerRect.width = (panelClip.width >> 1) - (ballImage.width << 1);
		innerRect.height = panelClip.height - ChoiceMenu.panelImage.height / 3;
		borderRect.x = innerRect.x + 1;
		borderRect.y = innerRect.y + 1;
		borderRect.width = innerRect.width - 2;
		borderRect.height = innerRect.height - 2;
		CricketGame.canvas.fillRect(innerRect, -8469807, false);
		CricketGame.canvas.fillRect(borderRect, -11105384, false);
		int lineX = centerX + (ballImage.width << 1) + (ballImage.width << 1);
		CricketGame.canvas.drawRegion(lineImage, lineX, scoreY, 0, 0, lineImage.width, lineImage.height, 0, 1);
		innerRect = null;
		panelClip = null;
		borderRect = null;
		CricketGame.drawTeamLabels(-1, 6, true, CricketGame.canvas);
	}

	/**
	 * Stores slotIndex as the selection and applies the page's own effect. Unless skipDefault is
	 * set or the case returns, it then follows the pane's forward link. The pane is reset only
	 * when the link leads to a different page.
	 */
	void activateItem(int slotIndex) {
		boolean skipDefault = false;
		menuSystem.panes[currentMenu].selectedIndex = slotIndex;
		switch(currentMenu) {
		case 0: // '\0'
			// The chosen item sets the mode read by every later page: 18 gives 0, 35 gives 1, 54
			// gives 2, and anything else gives -1.
			switch(menuSystem.items[slotIndex].value) {
			case 18: // '\022'
				CricketGame.lastOutcome = 0;
				break;

			case 35: // '#'
				CricketGame.lastOutcome = 1;
				break;

			case 54: // '6'
				CricketGame.lastOutcome = 2;
				break;

			case 19: // '\023'
			case 20: // '\024'
			case 21: // '\025'
			case 22: // '\026'
			default:
				CricketGame.lastOutcome = -1;
				break;
			}
			break;

		case 5: // '\005'
			int opt = menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value;
			boolean saved = false;
			// Each case flips a setting to its paired value. Only the autoAdvance and fieldTop
			// toggles set saved, so the sound and fieldRight choices are not written to
			// settingsStore here.
			switch(opt) {
			case 23: // '\027'
				CricketGame.fieldLeft = 24;
				SoundPlayer.enabled = false;
				gameState.audioPlayer.stopChannel();
				musicToggled = false;
				break;

			case 24: // '\030'
				CricketGame.fieldLeft = 23;
				SoundPlayer.enabled = true;
				musicToggled = true;
				break;

			case 25: // '\031'
				CricketGame.fieldRight = 26;
				break;

			case 26: // '\032'
				CricketGame.fieldRight = 25;
				break;

			case 52: // '4'
				GameScreen.autoAdvance = false;
				CricketGame.fieldBottom = 53;
				saved = true;
				break;

			case 53: // '5'
				GameScreen.autoAdvance = true;
				CricketGame.fieldBottom = 52;
				saved = true;
				break;

			case 55: // '7'
				CricketCanvas.loadedFlag = false;
				CricketGame.fieldTop = 56;
				saved = true;
				break;

			case 56: // '8'
				CricketCanvas.loadedFlag = true;
				CricketGame.fieldTop = 55;
				CricketCanvas.getInstance().enableRepeat();
				saved = true;
				break;
			}
			if(saved)
				CricketGame.settingsStore.saveSettings();
			break;

		case 16: // '\020'
			dragIndex = -1;
			break;

		case 4: // '\004'
			skipDefault = true;
			CricketGame.settingsStore.dispose();
			CricketMidlet.getInstance().destroyApp(false);
			break;

		case 17: // '\021'
			// Slot values 21 and 8 leave without any effect; any other activation discards the
			// kept match flag chosen by mode and match type, ends the round and reopens team
			// selection.
			if(slotIndex == 21 || slotIndex == 8)
				return;
			skipDefault = true;
			switch(CricketGame.lastOutcome) {
			default:
				break;

			case 0: // '\0'
				SettingsStore.quickMatchKept = false;
				break;

			case 1: // '\001'
				switch(CricketGame.selectedMenuItem) {
				default:
					break;

				case 0: // '\0'
					SettingsStore.playMatchKept = false;
					break;

				case 1: // '\001'
					SettingsStore.oneDayKept = false;
					break;

				case 2: // '\002'
					SettingsStore.twenty20Kept = false;
					break;
				}
				break;
			}
			GameScreen.endRound();
			changeMenu(9, true);
			break;

		case 6: // '\006'
			switch(menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value) {
			case 43: // '+'
				gameState.paused = false;
				switch(CricketGame.lastOutcome) {
				case 0: // '\0'
					changeMenu(17, true);
					break;

				case 1: // '\001'
					changeMenu(17, true);
					break;

				}
				break;

			case 44: // ','
				gameState.paused = true;
				switch(CricketGame.lastOutcome) {
				case 0: // '\0'
					changeMenu(14, true);
					break;

				case 1: // '\001'
					changeMenu(14, true);
					break;

				}
				// paused stays true only when stored data exists for the mode; otherwise it is
				// cleared again after the loader page is opened.
				if(!CricketGame.settingsStore.isAvailable(CricketGame.lastOutcome))
					gameState.paused = false;
				break;

			}
			break;

		case 10: // '\n'
			// The challenge index adds the scroll window start to the touched row, as in
			// setItemPosition.
			ChallengeState.currentChallenge = (byte)(slotIndex + menuSystem.visibleIndices[0]);
			System.out.println((new StringBuffer("CChallenge.currentChallenge : ")).append(ChallengeState.currentChallenge).toString());
			// The first activation only closes the open list and returns before the forward link;
			// a second activation proceeds.
			if(ChallengeState.challengeOpen) {
				ChallengeState.challengeOpen = false;
				return;
			}
			break;

		case 15: // '\017'
			switch(menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value) {
			case 58: // ':'
				CricketGame.selectedMenuItem = 1;
				CricketGame.spriteBuffer.setMatchMode(1);
				break;

			case 59: // ';'
				CricketGame.selectedMenuItem = 2;
				CricketGame.spriteBuffer.setMatchMode(2);
				break;

			}
			System.out.println((new StringBuffer("matchmode  ")).append(CricketGame.selectedMenuItem).toString());
			break;

		case 9: // '\t'
			int selectorX = CricketGame.screenWidth - ChoiceMenu.panelImage.width >> 1;
			int disable = selectorX + (ChoiceMenu.panelImage.width >> 1);
			// Uses the same half-panel test as changeMenu case 9, then forces the opponent to be
			// the other of teams 1 and 7 and loads both channels.
			if(CricketCanvas.touchX < disable && CricketCanvas.touchX > selectorX) {
				CricketGame.userTeam = 1;
				CricketGame.opponentTeam = 7;
			} else
			if(CricketCanvas.touchX > disable && CricketCanvas.touchX < disable + (ChoiceMenu.panelImage.width >> 1)) {
				CricketGame.userTeam = 7;
				CricketGame.opponentTeam = 1;
			}
			CricketGame.controller.load(0, CricketGame.userTeam);
			if(CricketGame.userTeam == 1)
				CricketGame.opponentTeam = 7;
			else
			if(CricketGame.userTeam == 7)
				CricketGame.opponentTeam = 1;
			CricketGame.controller.load(1, CricketGame.opponentTeam);
			break;

		case 13: // '\r'
			switch(menuSystem.items[menuSystem.panes[currentMenu].selectedIndex].value) {
			case 45: // '-'
				// Activating the overs row steps the same way as the next-choice key: mode 0 goes
				// 5, 10, 15, 20, 5, and match type 1 goes 10, 20, 40, 50, 10.
				if(CricketGame.lastOutcome == 0) {
					CricketGame.totalOvers += 5;
					if(CricketGame.totalOvers > 20)
						CricketGame.totalOvers = 5;
				} else
				if(CricketGame.lastOutcome == 1) {
					if(CricketGame.selectedMenuItem == 1)
						if(CricketGame.totalOvers == 10)
							CricketGame.totalOvers = 20;
						else
						if(CricketGame.totalOvers == 20)
							CricketGame.totalOvers = 40;
						else
						if(CricketGame.totalOvers == 40)
							CricketGame.totalOvers = 50;
						else
						if(CricketGame.totalOvers == 50)
							CricketGame.totalOvers = 10;
					if(CricketGame.selectedMenuItem == 2) {
						CricketGame.totalOvers += 5;
						if(CricketGame.totalOvers > 20)
							CricketGame.totalOvers = 5;
					}
				}
				break;

			case 51: // '3'
				GameScreen.autoAdvance = !GameScreen.autoAdvance;
				break;

			case 60: // '<'
				skipDefault = true;
				changeMenu(16, true);
				break;

			case 62: // '>'
				changeMenu(14, true);
				break;
			}
			break;
		}
		if(skipDefault)
			return;
		if(menuSystem.hasValue(currentMenu, slotIndex)) {
			int targetMenu = menuSystem.resolveValue(currentMenu, slotIndex);
			boolean refresh = false;
			if(targetMenu != currentMenu)
				refresh = true;
			changeMenu(targetMenu, refresh);
		}
	}

	/**
	 * Handles the back code 29 for the current page. Pages 17 and 16 navigate themselves and mark
	 * handled. Any other page then follows the pane's alternate link, if it has one.
	 */
	void onMenuLeave(int keyIndex) {
		boolean handled = false;
		switch(currentMenu) {
		case 10: // '\n'
			// The first back press on the challenge page only reopens the list and returns without
			// leaving.
			if(!ChallengeState.challengeOpen) {
				ChallengeState.challengeOpen = true;
				return;
			}
			break;

		case 2: // '\002'
			// Drops the strings loaded on entry to pages 2 and 3 so the next visit loads them
			// again.
			CricketGame.messagesC = null;
			break;

		case 3: // '\003'
			CricketGame.messagesB = null;
			break;

		case 4: // '\004'
			if(SoundPlayer.enabled) {
				gameState.audioPlayer.stopChannel();
				gameState.audioPlayer.playSound((byte)0);
			}
			break;

		case 5: // '\005'
			musicToggled = false;
			break;

		case 17: // '\021'
			handled = true;
			changeMenu(6, false);
			break;

		case 16: // '\020'
			dragIndex = -1;
			handled = true;
			// Leaving the batting order discards any reordering by restoring identity order, then
			// returns to match setup without resetting its pane.
			for(int rIdx = 13; rIdx >= 0; rIdx--)
				CricketGame.battingOrder[rIdx] = rIdx;

			changeMenu(13, false);
			break;

		default:
			break;
		}
		if(!handled && menuSystem.hasAltValue(currentMenu))
			changeMenu(menuSystem.getPaneAltValue(currentMenu), false);
	}

	/**
	 * Reads currentMenu, so it must run after changeMenu has set it, as cases 9 and 16 do.
	 * Previously loaded bitmaps are always released first, so only page 9 keeps the three images.
	 */
	public void initMenuImages() {
		releaseImages();
		switch(currentMenu) {
		default:
			break;

		case 9: // '\t'
			lineImage.load(0x7803, null);
			scoreImage.load(0x7801, null);
			CricketGame.setBlendMode(0);
			ballImage.load(0x7804, null);
			break;

		case 16: // '\020'
			CricketGame.setBlendMode(1);
			break;
		}
	}

	public void releaseImages() {
		lineImage.destroy();
		scoreImage.destroy();
		ballImage.destroy();
	}

	/**
	 * When a relayout is pending and hint is false, only the scene manager is reset. Otherwise,
	 * when hint is false, the menu system is allocated and the main menu rebuilt with its saved
	 * selection. The mode is read first because building menu 0 clears it, so a return from
	 * challenge mode 2 can restore the mode and reopen the challenge list.
	 */
	protected void resumeGame(boolean hint) {
		if(CricketCanvas.isRelayoutPending() && !hint) {
			CricketGame.sceneManager.reset();
			return;
		}
		if(!hint) {
			int mode = CricketGame.lastOutcome;
			menuSystem.allocate(20, 20);
			changeMenu(0, false);
			menuSystem.panes[0].selectedIndex = CricketGame.menuSelection;
			// back from a challenge: to the challenge list
			if(mode == 2) {
				CricketGame.lastOutcome = 2;
				changeMenu(10, true);
			}
		}
		CricketGame.sceneManager.reset();
		CricketCanvas.getInstance().refresh();
		CricketCanvas.showingLoader = false;
	}

	/**
	 * Unless keepState is set, currentMenu is cleared and the menu system destroyed, so resumeGame
	 * must rebuild it before the next draw. Audio is stopped in both cases.
	 */
	protected void pauseGame(boolean keepState) {
		if(CricketCanvas.isRelayoutPending() && !keepState) {
			CricketGame.sceneManager.reset();
			return;
		}
		if(!keepState) {
			reset();
			menuSystem.destroy();
		}
		gameState.audioPlayer.stopChannel();
	}

	/**
	 * Makes a single full-width touch row, 14 pixels high with code 21, for the window row
	 * selectedIdx, plus the two soft buttons and two arrow buttons. itemCount is 1 even when no
	 * row matched.
	 */
	private void drawItemList(int selectedIdx) {
		clearItems();
		itemCount = 0;
		for(int i = 0; i < menuSystem.shownCount; i++) {
			if(i == selectedIdx) {
				drawEntry(itemCount, itemX - itemSpacing * i, menuSystem.itemPositions[i].y, CricketGame.screenWidth, 14, 21);
				break;
			}
		}

		itemCount = 1;
		drawButton(0, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 27);
		drawButton(CricketGame.screenWidth - buttonWidth, CricketGame.screenHeight - buttonHeight, buttonWidth, buttonHeight, 29);
		drawButton(66, 268, 34, 25, 1);
		drawButton(138, 268, 34, 25, 6);
	}

}
