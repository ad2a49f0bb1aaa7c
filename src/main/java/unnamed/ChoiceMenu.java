/*
 * Builds, lays out and draws a scrolling choice menu whose rows come from message ids or raw text,
 * grouped into panes that share one pool of item slots. After construction, allocate must run
 * before anything else, because it creates the item, pane, position and window arrays and loads
 * the shared bitmaps. A typical screen then calls one layout method (layoutChoices, layoutList,
 * setBounds or showMessage) to fix bounds and headerBounds, setPane to fill the item slots, and
 * drawPane to place the rows. After that it calls drawMenu or drawMenuRight each frame, while
 * selectNext, selectPrevious, nextChoice and previousChoice move the pane's selectedIndex. The
 * bitmaps and font indices are static, so every instance shares them, and constructing or
 * destroying one instance clears them for all.
 */
package unnamed;

/**
 * Rows are drawn from visibleIndices, a sliding window of item indices, together with
 * itemPositions, the screen spot of each window slot. Both arrays are indexed by row slot, not by
 * item.
 */
public class ChoiceMenu
{
  /**
   * One slot pool reused by every pane; setPane overwrites it, so only the pane that was last
   * filled can be drawn correctly.
   */
  public Item[] items;
  /**
   * Per-pane state: selection, title, footer, item count and alternate values.
   */
  public Pane[] panes;
  /**
   * Maximum number of rows placed and drawn at once; the window arrays are always created with 20
   * slots.
   */
  public int visibleCapacity;
  /**
   * Item index shown in each row slot, or -1 for an empty slot.
   */
  public int[] visibleIndices;
  /**
   * Screen position of each row slot; clearVisible sets every slot to (-1,-1).
   */
  public Point2[] itemPositions;
  public Rect2 bounds;
  public Rect2 headerBounds;
  public Point2 captionPos;
  public Point2 scrollOffset;
  /**
   * Static x of the pane title text; drawMenu slides it left in 45-pixel steps while the menu
   * animates.
   */
  public static int textX = 0;
  /**
   * Distance from headerBounds.x to the first row, recorded by drawPane so drawMenu can re-anchor
   * that row once the slide ends.
   */
  int pendingOffset = 0;
  public boolean animating = false;
  /**
   * Shared by all instances and loaded lazily by loadImages, which only fills slots that are null.
   */
  public static Bitmap backgroundImage = null;
  public static Bitmap scrollUpImage = null;
  public static Bitmap scrollDownImage = null;
  public static Bitmap headerImage = null;
  public static Bitmap selectionImage = null;
  public static Bitmap selectionImageAlt = null;
  public static Bitmap panelImage = null;
  public static Bitmap iconImage = null;
  public static Bitmap markerImage = null;
  public static Bitmap arrowImage = null;
  public static Bitmap arrowImageAlt = null;
  public static Bitmap checkImage = null;
  public static Bitmap checkImageAlt = null;
  /**
   * Time accumulated while autoScroll is on; it drives a 1000 ms blink cycle of the selected row's
   * text.
   */
  public long holdTime;
  /**
   * Separate 1000 ms cycle for the animated image drawn in place of item value 64.
   */
  public long blinkTime;
  /**
   * 0 stacks rows vertically; 1 lays the choices side by side and centres them with centerItems.
   */
  public int layoutMode;
  public int panelColor;
  public int backColor;
  public int dividerColor;
  public int textColor;
  public int shadowColor;
  public int selectColor;
  public int lastIndex;
  public int minY;
  public int itemCount;
  public int paneCount;
  public int shownCount;
  /**
   * Horizontal step added each frame by drawBackground; its sign flips at each end of the travel
   * range.
   */
  int scrollStep;
  /**
   * Space kept free below bounds, in pixels, when the layout methods anchor the menu to the bottom
   * of the screen.
   */
  int bottomPadding;
  public static byte fontMain;
  public static byte fontItem;
  public static byte fontHeader;

  public static byte fontFooter;
  public static boolean active = false;

  boolean autoScroll = false;
  /**
   * Pixels added to headerBounds.x per animation frame; the step grows by 10 each frame and drops
   * back to 30 when the slide ends.
   */
  public int slideSpeed = 30;

  /**
   * Leaves every array and rectangle null, so no layout, selection or draw method may run before
   * allocate. The reset call only touches fields that exist without allocation.
   */
  public ChoiceMenu()
  {
    this.items = null;
    this.panes = null;
    this.visibleIndices = null;
    this.itemPositions = null;
    this.headerBounds = null;
    this.bounds = null;
    this.captionPos = null;
    this.scrollOffset = null;
    // Clearing the static bitmaps here also affects any other live instance and makes the next
    // loadImages reload each one.
    backgroundImage = null;
    headerImage = null;
    selectionImage = null;
    selectionImageAlt = null;
    panelImage = null;
    iconImage = null;
    markerImage = null;
    arrowImage = null;
    arrowImageAlt = null;
    checkImage = null;
    checkImageAlt = null;
    scrollUpImage = null;
    scrollDownImage = null;

    fontMain = 1;
    fontItem = 0;
    fontHeader = 0;

    fontFooter = 7;

    this.layoutMode = 0;

    this.panelColor = -2241903;
    this.backColor = -1;
    this.dividerColor = -1709845;
    this.textColor = -1;
    this.shadowColor = -16777216;
    this.selectColor = -618212;

    this.bottomPadding = 0;

    this.holdTime = 0L;
    this.minY = 0;

    this.lastIndex = 0;
    this.scrollStep = -1;

    this.visibleCapacity = 20;
    this.autoScroll = false;

    reset();
    this.pendingOffset = 0;
    this.animating = false;
  }

  /**
   * Needs allocate first, since scrollOffset stays null until then; the -1 step restarts
   * drawBackground's motion toward the left.
   */
  public void resetScroll()
  {
    this.scrollStep = -1;
    this.scrollOffset.reset();
  }

  /**
   * Places the background scroll directly; the step is reset to -1, so drawBackground's edge
   * checks decide the next direction.
   */
  public void setScroll(int x, int y)
  {
    this.scrollStep = -1;
    this.scrollOffset.set(x, y);
  }

  /**
   * The speed is stored negated so the background first moves left; zero or negative input becomes
   * 1. For example, 0 stores -1 and 5 stores -5.
   */
  public void setScrollSpeed(int speed)
  {
    if (speed <= 0)
      speed = 1;
    this.scrollStep = -speed;
  }

  /**
   * Only 0 and 1 are accepted; any other value leaves the current mode in place.
   */
  public void setLayoutMode(int mode)
  {
    if ((mode >= 2) || (mode < 0))
      return;
    this.layoutMode = mode;
  }

  /**
   * Static, so the fonts change for every instance; allocate puts them back to 1, 0 and 0.
   */
  public void setFonts(byte mainFont, byte itemFont, byte headerFont)
  {
    fontMain = mainFont;
    fontItem = itemFont;
    fontHeader = headerFont;
  }

  public void setColors(int panelColor, int backColor, int dividerColor, int textColor, int shadowColor, int selectColor)
  {
    this.panelColor = panelColor;
    this.backColor = backColor;
    this.dividerColor = dividerColor;
    this.textColor = textColor;
    this.shadowColor = shadowColor;
    this.selectColor = selectColor;
  }

  /**
   * If either total is zero, nothing changes. Otherwise the old state is torn down and rebuilt.
   * For example, allocate(5, 3) creates 5 items, 3 panes and 20 row-position slots, then loads
   * bitmaps and resets.
   */
  public void allocate(int itemTotal, int paneTotal)
  {
    if ((itemTotal == 0) || (paneTotal == 0))
      return;
    // Runs while itemCount and paneCount still hold the old sizes, so its loops match the old
    // arrays; it also drops the static bitmaps, which loadImages reloads below.
    destroy();

    this.autoScroll = false;
    this.minY = 0;
    this.lastIndex = 0;
    this.scrollStep = -1;
    fontMain = 1;
    fontItem = 0;
    fontHeader = 0;
    this.panelColor = -2241903;
    this.backColor = -1;
    this.dividerColor = -1709845;
    this.headerBounds = new Rect2();
    this.bounds = new Rect2();
    this.captionPos = new Point2();
    this.scrollOffset = new Point2();

    // The window arrays always get 20 slots; setVisibleCapacity can only lower the capacity, which
    // keeps every row index inside them.
    this.visibleCapacity = 20;
    this.visibleIndices = new int[this.visibleCapacity];
    this.itemPositions = new Point2[this.visibleCapacity];

    for (int i = this.visibleCapacity - 1; i >= 0; i--)
      this.itemPositions[i] = new Point2();

    this.itemCount = itemTotal;
    this.items = new Item[itemTotal];
    for (int i = itemTotal - 1; i >= 0; i--)
      this.items[i] = new Item(this);

    this.paneCount = paneTotal;
    this.panes = new Pane[paneTotal];
    for (int i = paneTotal - 1; i >= 0; i--)
      this.panes[i] = new Pane(this);

    // Bitmaps must be loaded before any layout call, because those read headerImage and panelImage
    // sizes; reset then copies the screen rectangle into the new bounds.
    loadImages();
    reset();
  }

  /**
   * Returns a fresh Point2, so a caller can change it without moving the background.
   */
  public Point2 copyScroll()
  {
    Point2 result = new Point2();
    result.copyFrom(this.scrollOffset);
    return result;
  }

  /**
   * Each bitmap is created and loaded only when its static slot is null, so repeated calls reuse
   * what is already loaded. The numbers are resource ids passed to Bitmap.load.
   */
  public void loadImages()
  {
    if (backgroundImage == null)
    {
      backgroundImage = new Bitmap();
      backgroundImage.load(38912, null);
    }

    if (headerImage == null)
    {
      headerImage = new Bitmap();
      headerImage.load(21504, null);
    }

    if (selectionImage == null)
    {
      selectionImage = new Bitmap();
      selectionImage.load(21506, null);
    }

    if (selectionImageAlt == null)
    {
      selectionImageAlt = new Bitmap();
      selectionImageAlt.load(21507, null);
    }

    if (panelImage == null)
    {
      panelImage = new Bitmap();
      panelImage.load(21505, null);
    }

    if (iconImage == null)
    {
      iconImage = new Bitmap();
      iconImage.load(21508, null);
    }

    if (markerImage == null)
    {
      markerImage = new Bitmap();
      markerImage.load(21509, null);
    }

    if (arrowImage == null)
    {
      arrowImage = new Bitmap();
      arrowImage.load(36866, null);
    }

    if (arrowImageAlt == null)
    {
      arrowImageAlt = new Bitmap();
      arrowImageAlt.load(36867, null);
    }

    if (checkImage == null)
    {
      checkImage = new Bitmap();
      checkImage.load(36865, null);
    }

    if (checkImageAlt == null)
    {
      checkImageAlt = new Bitmap();
      checkImageAlt.load(36864, null);
    }

    if (scrollUpImage == null)
    {
      scrollUpImage = new Bitmap();
      scrollUpImage.load(26624, null);
    }

    if (scrollDownImage == null)
    {
      scrollDownImage = new Bitmap();
      scrollDownImage.load(26625, null);
    }
  }

  /**
   * Drops only the static references; every instance loses them, and the next loadImages reloads
   * all of them.
   */
  public void releaseImages()
  {
    if (backgroundImage != null)
    {
      backgroundImage = null;
    }

    if (headerImage != null)
    {
      headerImage = null;
    }

    if (selectionImage != null)
    {
      selectionImage = null;
    }

    if (selectionImageAlt != null)
    {
      selectionImageAlt = null;
    }

    if (panelImage != null)
    {
      panelImage = null;
    }

    if (iconImage != null)
    {
      iconImage = null;
    }

    if (markerImage != null)
    {
      markerImage = null;
    }

    if (arrowImage != null)
    {
      arrowImage = null;
    }

    if (arrowImageAlt != null)
    {
      arrowImageAlt = null;
    }

    if (checkImage != null)
    {
      checkImage = null;
    }

    if (checkImageAlt != null)
    {
      checkImageAlt = null;
    }

    if (scrollUpImage != null)
    {
      scrollUpImage = null;
    }

    if (scrollDownImage != null)
    {
      scrollDownImage = null;
    }
  }

  /**
   * Each call allocates a new copy; drawMenu calls this several times per frame to read bounds.y
   * and height.
   */
  public Rect2 copyBounds()
  {
    Rect2 result = new Rect2();
    result.copyFrom(this.bounds);
    return result;
  }

  /**
   * Derives the header strip from bounds, so it must run after bounds is final; each layout method
   * ends by calling it.
   */
  public void layoutHeader()
  {
    this.headerBounds.reset();
    // The width of a character in fontMain serves as the line height throughout this class.
    int fontHeight = CricketGame.textRenderer.getCharWidth(fontMain);
    int top = 0;

    int headerHeight = headerImage.getHeight();
    // In screen mode 1, the strip starts one full screen width to the left, so drawMenu's slide
    // can bring it in. It covers bounds plus the header image height and one text line above.
    if (CricketCanvas.getInstance().screenManager.getScreenMode() == 1)
    {
      top = top + headerHeight + fontHeight;
      this.headerBounds.x = (-CricketGame.screenWidth);
      this.headerBounds.width = CricketGame.screenWidth;
      this.headerBounds.y = (this.bounds.y - top);
      this.headerBounds.height = (this.bounds.height + top);
    }
    else
    {
      // Otherwise the strip is centred on the panel image and grows upward by half of panel height
      // plus text height. For example, with screenWidth 240, panel 200x40 and text height 12, x is
      // 20 and top is 26.
      top = top + ((panelImage.getHeight() + fontHeight >> 1));
      this.headerBounds.x = (CricketGame.screenWidth - panelImage.width >> 1);
      this.headerBounds.width = panelImage.width;
      this.headerBounds.y = (this.bounds.y - top);
      this.headerBounds.height = (this.bounds.height + top);
    }
  }

  /**
   * Lower limit for bounds.height; the layout methods apply it after the screen-height clamp, so
   * it wins when the two conflict.
   */
  public void setMinY(int minY)
  {
    this.minY = minY;
  }

  public void clearMinY()
  {
    this.minY = 0;
  }

  /**
   * Sizes the menu to the wrapped message text in fontHeader, keeping room for both the top and
   * bottom bars, the header image and a text line.
   */
  public void showMessage(byte[] message, int maxWidth)
  {
    this.bounds.reset();

    Rect2 textRect = CricketGame.createTextRect(message, fontHeader, maxWidth);
    this.bounds.copyFrom(textRect);

    int fontHeight = CricketGame.textRenderer.getCharWidth(fontMain);

    this.bottomPadding = (CricketGame.getBottomBarHeight() + CricketGame.getTopBarHeight());
    int height = 0;
    height = height + headerImage.getHeight() + fontHeight + this.bottomPadding;

    // Height is first capped to the free screen space and then raised to minY.
    if (this.bounds.height > CricketGame.screenHeight - height)
      this.bounds.height = (CricketGame.screenHeight - height);
    if (this.bounds.height < this.minY)
      this.bounds.height = this.minY;

    // Anchored to the bottom. For example, screenHeight 320, bottomPadding 40 and height 100 give
    // y = 180.
    this.bounds.y = (CricketGame.screenHeight - this.bottomPadding - this.bounds.height);

    Rect2 clipRect = new Rect2();
    clipRect.copyFrom(this.bounds);
    // The text clip is inset 8 pixels on each side of bounds.
    clipRect.x += 8;
    clipRect.width -= 16;

    CricketGame.setClipRect(CricketGame.hudRenderer.textRenderer, clipRect);

    textRect = null;
    layoutHeader();
  }

  /**
   * Takes x and width from the caller's rect but recomputes y and clamps height the same way as
   * showMessage, reserving only the bottom bar.
   */
  public void setBounds(Rect2 rect)
  {
    this.bounds.reset();
    this.bounds.copyFrom(rect);

    int fontHeight = CricketGame.textRenderer.getCharWidth(fontMain);

    this.bottomPadding = CricketGame.getBottomBarHeight();
    int height = 0;
    height = height + headerImage.getHeight() + fontHeight + this.bottomPadding;

    if (this.bounds.height > CricketGame.screenHeight - height)
      this.bounds.height = (CricketGame.screenHeight - height);
    if (this.bounds.height < this.minY)
      this.bounds.height = this.minY;

    this.bounds.y = (CricketGame.screenHeight - this.bottomPadding - this.bounds.height);

    Rect2 clipRect = new Rect2();
    clipRect.copyFrom(this.bounds);
    clipRect.x += 8;
    clipRect.width -= 16;

    CricketGame.setClipRect(CricketGame.hudRenderer.textRenderer, clipRect);

    clipRect = null;
    layoutHeader();
  }

  /**
   * Sizes a bottom-anchored menu from a row count. The height is rowHeight + n*rowHeight +
   * 3*(n-1), so 3 rows give 14 + 42 + 6 = 62. The count is capped at visibleCapacity.
   */
  public void layoutChoices(int itemCount, boolean singleItem)
  {
    this.bounds.reset();

    if (itemCount > this.visibleCapacity)
      itemCount = this.visibleCapacity;

    int rowHeight = 14;
    int marginW = 14;
    int padding = 2;
    int rowIdx = 1;
    int rowGap = 3;

    // A single item reserves the bottom bar; otherwise 1.5 times its height is kept, for example
    // 30 for a bar of 20.
    if (singleItem)
      this.bottomPadding = CricketGame.getBottomBarHeight();
    else
      this.bottomPadding = (CricketGame.getBottomBarHeight() + (CricketGame.getBottomBarHeight() >> 1));

    int height = 0;
    height += CricketGame.textRenderer.getCharWidth(fontMain);
    height += this.bottomPadding;

    if (CricketCanvas.getInstance().screenManager.getScreenMode() == 1)
      height += headerImage.getHeight();
    else
      height += panelImage.getHeight();
    // The reserved height is rounded down to an even number.
    if (height % 2 != 0) {
      height--;
    }

    // Screen mode 1 spans the full width, and mode 2 centres on the panel image; any other mode
    // keeps the x and width left by bounds.reset.
    if (CricketCanvas.getInstance().screenManager.getScreenMode() == 1)
    {
      this.bounds.x = 0;
      this.bounds.width = CricketGame.screenWidth;
    }
    else if (CricketCanvas.getInstance().screenManager.getScreenMode() == 2)
    {
      this.bounds.x = (CricketGame.screenWidth - panelImage.width >> 1);
      this.bounds.width = panelImage.width;
    }
    this.bounds.height = (rowHeight + itemCount * rowHeight + rowGap * (itemCount - 1));
    if (this.bounds.height > CricketGame.screenHeight - height) {
      this.bounds.height = (CricketGame.screenHeight - height);
    }
    if (this.bounds.height < this.minY) {
      this.bounds.height = this.minY;
    }
    // The height is kept even, so halving it in drawPane's centred layout loses no pixel.
    if (this.bounds.height % 2 != 0)
      this.bounds.height -= 1;

    this.bounds.y = (CricketGame.screenHeight - this.bottomPadding - this.bounds.height);

    Rect2 clipRect = new Rect2();
    clipRect.copyFrom(this.bounds);
    clipRect.x += 8;
    clipRect.width -= 16;

    CricketGame.setClipRect(CricketGame.hudRenderer.textRenderer, clipRect);

    clipRect = null;
    layoutHeader();
  }

  /**
   * Places a full-width list at a fixed top of 11 pixels, pushed down by the header image in
   * screen mode 1. Rows are one fontItem line tall, and neither the screen clamp nor minY applies.
   * For example, 4 rows of 12 give 12 + 48 + 9 = 69, evened to 68.
   */
  public void layoutList(int rowCount)
  {
    this.bounds.reset();

    if (rowCount > this.visibleCapacity) {
      rowCount = this.visibleCapacity;
    }
    int rowHeight = CricketGame.textRenderer.getCharWidth(fontItem);

    int marginH = 2;
    int padding2 = 1;
    int rowGap = 3;

    this.bounds.x = 0;
    this.bounds.width = CricketGame.screenWidth;
    this.bounds.height = (rowHeight + rowCount * rowHeight + rowGap * (rowCount - 1));
    if (this.bounds.height % 2 != 0)
      this.bounds.height -= 1;
    if (CricketCanvas.getInstance().screenManager.getScreenMode() == 1)
      this.bounds.y = (11 + headerImage.height);
    else {
      this.bounds.y = 11;
    }
    Rect2 clipRect = new Rect2();
    clipRect.copyFrom(this.bounds);
    clipRect.x += 8;
    clipRect.width -= 16;

    CricketGame.setClipRect(CricketGame.hudRenderer.textRenderer, clipRect);

    clipRect = null;
    layoutHeader();
  }

  /**
   * Values above 20 are ignored, because the window arrays were built with 20 slots.
   */
  public void setVisibleCapacity(int capacity)
  {
    if (capacity <= 20)
      this.visibleCapacity = capacity;
  }

  public int getShownCount()
  {
    return this.shownCount;
  }

  /**
   * Zeroing holdTime restarts the blink cycle from its visible half.
   */
  public void setAutoScroll(boolean enabled)
  {
    this.autoScroll = enabled;
    this.holdTime = 0L;
  }

  /**
   * Places the rows of one pane into itemPositions. fillVisible first resets the window to the
   * top. In screen mode 1, textX starts one and a half screens to the right so the title can slide
   * in.
   */
  public void drawPane(int paneIndex, int[] values, int itemCount)
  {
    fillVisible();

    textX = 30;

    if (CricketCanvas.getInstance().screenManager.getScreenMode() == 1)
    {
      textX = CricketGame.screenWidth + (CricketGame.screenWidth >> 1);
      layoutHeader();
    }

    // Records the requested count before clamping; the -1 entries are subtracted from it below.
    this.panes[paneIndex].count = itemCount;
    if (itemCount > this.visibleCapacity)
      itemCount = this.visibleCapacity;
    if ((paneIndex < 0) || (paneIndex >= this.paneCount) || (itemCount <= 0) || (itemCount > this.itemCount))
      return;
    int padding = CricketGame.textRenderer.getCharWidth(fontItem);
    int itemHeight = selectionImage.height;
    int marginH = 0;
    int padding2 = 0;
    if (CricketCanvas.getInstance().screenManager.getScreenMode() == 2)
    {
      marginH = 2;
      padding2 = 1;
    }
    int gap = marginH + padding2;
    int startX = -1;
    int startY = -1;
    int nullCount = 0;
    // Entries equal to -1 are skipped, so values must hold at least itemCount entries.
    if (values != null)
    {
      for (int i = 0; i < itemCount; i++)
      {
        if (values[i] == -1)
          nullCount++;
      }
    }
    int visibleCount = itemCount - nullCount;
    this.panes[paneIndex].count -= nullCount;
    switch (this.layoutMode)
    {
    case 0:
      this.shownCount = visibleCount;
      startX = 0;
      // Layout 0 stacks rows starting 11 pixels plus one row below bounds.y, stepping by the row
      // height plus gap.
      startY = 11 + itemHeight + this.bounds.y;
      if (CricketCanvas.getInstance().screenManager.getScreenMode() == 1)
      {
        int inset = 0;
        // Pane 16 uses icon-height rows with no inset; pane 10 is inset further by half the arrow
        // image width.
        if (paneIndex == 16)
        {
          inset = 0;
          itemHeight = iconImage.height + 2;
        }
        else
        {
          inset = 15;
          if (paneIndex == 10)
          {
            inset += (arrowImage.width >> 1);
          }
        }
        // Rows start from the off-screen header x, and pendingOffset keeps the same offset so
        // drawMenu can re-anchor the first row when the slide finishes.
        startX = this.headerBounds.x + selectionImage.width - inset;
        this.pendingOffset = (selectionImage.width - inset);
      }
      else
      {
        // Other screen modes start a quarter screen minus 20 from the bounds' left edge and 32
        // pixels higher. For example, with gap 3 and icon height 20, the rows fall at startY, +23
        // and +46.
        int inset = (CricketGame.screenWidth >> 2) - 20;
        itemHeight = iconImage.height;
        startX = this.bounds.x + inset;
        startY -= 32;

        this.pendingOffset = inset;
      }
      for (int i = 0; i < visibleCount; i++)
      {
        this.items[i].x = startX;
        this.items[i].y = startY;

        this.itemPositions[i].x = this.items[i].x;
        this.itemPositions[i].y = this.items[i].y;

        startY += (itemHeight + gap);
      }
      break;
    case 1:
      // The side-by-side layout always shows two choices; centerItems spreads them horizontally.
      this.shownCount = 2;

      startX = this.bounds.x + (CricketGame.screenWidth >> 2);
      // The expression reduces to bounds.y + height/2 - itemHeight/2. For example, y 200, height
      // 60 and itemHeight 20 give 220.
      startY = this.bounds.y + (this.bounds.height >> 1) + (-(itemHeight + gap - gap) >> 1);

      for (int i = 0; i < visibleCount; i++)
      {
        this.items[i].x = startX;
        this.items[i].y = startY;

        this.itemPositions[i].x = this.items[i].x;
        this.itemPositions[i].y = this.items[i].y;
      }

      centerItems(paneIndex);
    }

    return;
  }

  /**
   * Only layout 1 changes anything. It centres shownCount consecutive items as one group,
   * separated by an eighth of the screen width.
   */
  public void centerItems(int paneIndex)
  {
    switch (this.layoutMode)
    {
    case 0:
      break;
    case 1:
      int screenWidth = CricketGame.screenWidth;

      int totalWidth = 0;
      int gap = 0;

      // The first shown item is clamped so the group never runs past the last item. For example,
      // with 5 items, 2 shown and selection 4, items 3 and 4 are shown.
      int firstVisible = Math.min(this.panes[paneIndex].selectedIndex, this.itemCount - this.shownCount);

      for (int i = 0; i < this.shownCount; i++)
      {
        totalWidth += this.items[(firstVisible + i)].width;
      }

      if (this.shownCount > 1)
        gap = screenWidth >> 3;
      int groupWidth = totalWidth;
      if (this.shownCount > 1)
        groupWidth += gap * (this.shownCount - 1);

      // For example, screenWidth 240, widths 50 and 60, and gap 30 give a group of 140 starting at
      // x 50, with the second item at 130.
      int startX = screenWidth - groupWidth >> 1;

      for (int i = 0; i < this.shownCount; i++)
      {
        int idx = firstVisible + i;
        this.items[idx].x = startX;
        this.itemPositions[i].x = startX;
        startX += this.items[idx].width + gap;
      }
    }
  }

  /**
   * Switches every item to text mode (value -2), then attaches and measures each non-null text. A
   * null array changes nothing, and texts must not be longer than the item array.
   */
  public void setItemTexts(byte[][] texts)
  {
    if (texts == null)
      return;

    for (int i = this.itemCount - 1; i >= 0; i--)
    {
      if (this.items[i].text != null)
        this.items[i].text = null;
      this.items[i].value = -2;
    }

    for (int i = texts.length - 1; i >= 0; i--)
    {
      if (texts[i] == null) {
        continue;
      }
      this.items[i].text = texts[i];

      this.items[i].width = CricketGame.textRenderer.measureWidthWithFont(texts[i], fontItem);
    }
  }

  /**
   * A titleId of -2 tells drawMenu to draw these raw bytes instead of a message id; the width is
   * measured before layoutCaption, which uses it.
   */
  public void setPaneTitle(byte[] title, int paneIndex)
  {
    if (title == null)
      return;
    if (this.panes[paneIndex].title != null) {
      this.panes[paneIndex].title = null;
    }
    this.panes[paneIndex].titleId = -2;

    this.panes[paneIndex].title = title;

    this.panes[paneIndex].titleWidth = CricketGame.textRenderer.measureWidthWithFont(title, fontMain);

    layoutCaption(paneIndex);
  }

  /**
   * Loads one pane's title, footer, team labels and items from message ids. clearVisible sets
   * shownCount to 0, so drawPane must follow before rows appear.
   */
  public void setPane(int paneIndex, int[] values, int[] altValues, int titleId, int footerId, int itemCount, int altValue, int paneAltValue, int teamA, int teamB)
  {
    if ((paneIndex < 0) || (paneIndex >= this.paneCount))
      return;
    clearVisible();

    for (int i = 0; i < this.itemCount; i++) {
      this.items[i].reset();
    }
    byte[] buffer = null;

    this.panes[paneIndex].titleId = titleId;
    // Ids -1 and -2 are markers, not message indices, so only other ids are looked up and
    // measured.
    if ((titleId != -1) && (titleId != -2))
    {
      buffer = CricketGame.messagesA[titleId].getBytes();
      this.panes[paneIndex].titleWidth = CricketGame.textRenderer.measureWidthWithFont(buffer, fontMain);
      buffer = null;
    }

    this.panes[paneIndex].footerId = footerId;
    if ((footerId != -1) && (footerId != -2))
    {
      buffer = CricketGame.messagesA[footerId].getBytes();
      this.panes[paneIndex].footerWidth = CricketGame.textRenderer.measureWidthWithFont(buffer, fontHeader);
      buffer = null;
    }

    this.panes[paneIndex].teamA = teamA;
    this.panes[paneIndex].teamB = teamB;

    // The previous selection survives when it still fits the new item count; otherwise it falls
    // back to 0.
    if ((this.panes[paneIndex].selectedIndex < 0) || (this.panes[paneIndex].selectedIndex >= itemCount))
    {
      this.panes[paneIndex].selectedIndex = 0;
    }
    if ((titleId != -1) && (titleId != -2))
    {
      layoutCaption(paneIndex);
    }
    else
    {
      this.captionPos.reset();
    }

    int nullCount = 0;
    if (values != null)
    {
      int idx = 0;

      // Values of -1 are dropped and the rest are compacted to the front. For example, {3,-1,7}
      // yields items 0 and 1 with values 3 and 7, and count 2. altValues is read by source
      // position i, not by the compacted slot.
      for (int i = 0; i < itemCount; i++)
      {
        if (values[i] != -1)
        {
          this.items[idx].value = values[i];
          buffer = CricketGame.messagesA[values[i]].getBytes();
          this.items[idx].width = CricketGame.textRenderer.measureWidthWithFont(buffer, fontItem);
          if ((altValues != null) && (i < altValues.length)) {
            this.items[idx].altValue = altValues[i];
          }
          buffer = null;

          idx++;
          // Once the pool is full, extra values keep overwriting the last slot instead of indexing
          // past the array.
          if (idx >= this.items.length)
            idx = this.items.length - 1;
        }
        else {
          nullCount++;
        }
      }
    }
    else
    {
      // With no values, every item becomes text mode and the pane count is 0.
      for (int i = this.itemCount - 1; i >= 0; i--) {
        this.items[i].value = -2;
      }
    }
    if (values != null)
      this.panes[paneIndex].count = (itemCount - nullCount);
    else {
      this.panes[paneIndex].count = 0;
    }
    this.panes[paneIndex].altValue = altValue;
    this.panes[paneIndex].paneAltValue = paneAltValue;
  }

  /**
   * Positions the custom title within the header strip. The nominal span is 1.5 header widths and
   * widens to the title width when the title is longer. For example, header width 100 and title 60
   * give x = headerBounds.x + 50 + 45.
   */
  public void layoutCaption(int paneIndex)
  {
    this.captionPos.reset();
    int headerCenterX = (headerImage.getWidth() >> 1) + headerImage.getWidth();
    int headerWidth = this.panes[paneIndex].titleWidth;

    int offset = headerCenterX;
    if (this.panes[paneIndex].titleWidth > headerCenterX) {
      offset += this.panes[paneIndex].titleWidth - headerCenterX;
    }
    this.captionPos.x = (this.headerBounds.x + (headerImage.getWidth() >> 1) + (offset - headerWidth >> 1));
    // The vertical slack between header height and text height is rounded up to even and halved.
    // For example, 20 and 13 give 7, then 8, so y = headerBounds.y + 4.
    int padding = (int)MathUtil.abs(headerImage.getHeight() - CricketGame.textRenderer.getCharWidth(fontMain));
    if (padding % 2 != 0) {
      padding++;
    }
    this.captionPos.y = (this.headerBounds.y + (padding >> 1));
  }

  /**
   * Only layout 0 moves the selection, wrapping to 0 after the last row. The HUD scroll notice
   * fires in every mode.
   */
  public void selectNext(int paneIndex)
  {
    switch (this.layoutMode)
    {
    case 0:
      if (this.panes[paneIndex].selectedIndex < this.panes[paneIndex].count - 1)
      {
        this.panes[paneIndex].selectedIndex += 1;

        // When the selection passes the last shown row, the window shifts so the selection becomes
        // that last row. For example, with count 8, 4 shown and window 0..3, selecting 4 makes the
        // window 1..4. Slots past count become -1.
        if (this.panes[paneIndex].selectedIndex > this.visibleIndices[(this.shownCount - 1)])
        {
          int start = this.panes[paneIndex].selectedIndex - (this.shownCount - 1);

          for (int i = 0; i < this.visibleCapacity; i++)
          {
            if (start + i < this.panes[paneIndex].count)
              this.visibleIndices[i] = (start + i);
            else
              this.visibleIndices[i] = -1;
          }
        }
      }
      else
      {
        // Wrapping to the top refills the window from item 0.
        this.panes[paneIndex].selectedIndex = 0;
        if (this.panes[paneIndex].count > 0)
          fillVisible();
      }
      break;
    }

    CricketGame.hudRenderer.onScroll(2);
  }

  public void selectPrevious(int paneIndex)
  {
    switch (this.layoutMode)
    {
    case 0:
      if (this.panes[paneIndex].selectedIndex > 0)
      {
        this.panes[paneIndex].selectedIndex -= 1;

        // Moving above the first shown row restarts the window at the selection.
        if (this.panes[paneIndex].selectedIndex < this.visibleIndices[0])
        {
          int start = this.panes[paneIndex].selectedIndex;

          for (int i = 0; i < this.visibleCapacity; i++)
          {
            if (start + i < this.panes[paneIndex].count)
              this.visibleIndices[i] = (start + i);
            else
              this.visibleIndices[i] = -1;
          }
        }
      }
      else if (this.panes[paneIndex].count > 1)
      {
        // Wrapping from the top jumps to the last item when more than one exists. The window is
        // then filled backward from it, so the final slot holds the selection.
        this.panes[paneIndex].selectedIndex = (this.panes[paneIndex].count - 1);

        System.out.println("scrollUp else");
        if (this.panes[paneIndex].selectedIndex > this.shownCount - 1)
        {
          int end = this.panes[paneIndex].selectedIndex;

          for (int i = this.visibleCapacity - 1; i >= 0; i--)
          {
            this.visibleIndices[i] = (end--);
          }
        }
      }
      break;
    }

    CricketGame.hudRenderer.onScroll(1);
  }

  /**
   * Layout 1 only; wraps to 0 after the last choice. centerItems reads selectedIndex, so the
   * window arrays are left alone.
   */
  public void nextChoice(int paneIndex)
  {
    if (this.layoutMode != 1)
      return;
    if (this.panes[paneIndex].selectedIndex < this.panes[paneIndex].count - 1)
      this.panes[paneIndex].selectedIndex += 1;
    else
      this.panes[paneIndex].selectedIndex = 0;
  }

  /**
   * Layout 1 only; with a count of 1 or less, the selection stays at 0.
   */
  public void previousChoice(int paneIndex)
  {
    if (this.layoutMode != 1)
      return;
    if (this.panes[paneIndex].selectedIndex > 0)
      this.panes[paneIndex].selectedIndex -= 1;
    else if (this.panes[paneIndex].count > 1)
      this.panes[paneIndex].selectedIndex = (this.panes[paneIndex].count - 1);
  }

  /**
   * True when either the item or its pane carries an alternate value other than -1.
   */
  public boolean hasValue(int paneIndex, int itemIndex)
  {
    if ((this.items[itemIndex].altValue == -1) && (this.panes[paneIndex].altValue == -1))
      return false;
    return true;
  }

  public boolean hasAltValue(int paneIndex)
  {
    if (this.panes[paneIndex].paneAltValue == -1)
      return false;
    return true;
  }

  /**
   * The item's own altValue takes priority over the pane's. For example, item -1 and pane 5 give
   * 5, and -1 is returned when neither is set.
   */
  public int resolveValue(int paneIndex, int itemIndex)
  {
    if (this.items[itemIndex].altValue != -1)
      return this.items[itemIndex].altValue;
    if (this.panes[paneIndex].altValue != -1)
      return this.panes[paneIndex].altValue;
    return -1;
  }

  public int getPaneAltValue(int paneIndex)
  {
    if (this.panes[paneIndex].paneAltValue != -1)
      return this.panes[paneIndex].paneAltValue;
    return -1;
  }

  /**
   * Null-guarded so the constructor can call it before allocate; after allocation, bounds becomes
   * the full screen rectangle.
   */
  public void reset()
  {
    this.holdTime = 0L;

    if (this.captionPos != null)
      this.captionPos.reset();
    if (this.scrollOffset != null)
      this.scrollOffset.reset();
    if (this.bounds != null) {
      this.bounds.copyFrom(CricketGame.screenRect);
    }
    if (this.visibleIndices != null) {
      clearVisible();
    }
    this.shownCount = 0;
    if (this.items != null)
    {
      for (int i = this.itemCount - 1; i >= 0; i--) {
        this.items[i].reset();
      }
    }
    if (this.panes != null)
    {
      for (int i = this.paneCount - 1; i >= 0; i--) {
        this.panes[i].reset();
      }
    }
    this.scrollStep = -1;
  }

  /**
   * Needs allocated arrays. Setting shownCount to 0 makes the draw loops show no rows until
   * drawPane runs again.
   */
  public void clearVisible()
  {
    for (int i = this.visibleCapacity - 1; i >= 0; i--)
    {
      this.visibleIndices[i] = -1;
      this.itemPositions[i].set(-1, -1);
    }
    this.shownCount = 0;
  }

  /**
   * Shows items from 0 upward, up to the smaller of capacity and itemCount; slots beyond that keep
   * their old contents.
   */
  public void fillVisible()
  {
    for (int i = 0; (i < this.visibleCapacity) && (i < this.itemCount); i++)
      this.visibleIndices[i] = i;
  }

  public int getSelectedIndex(int paneIndex)
  {
    return this.panes[paneIndex].selectedIndex;
  }

  /**
   * Returns the item values that come before the first -1. For example, 4, 9, -1 gives {4, 9}. It
   * returns null when the first value is -1 or items is null; text-mode items (-2) are included.
   */
  public int[] collectValues()
  {
    int[] values = null;
    int count = 0;
    if (this.items != null)
    {
      for (int i = 0; i < this.items.length; i++)
      {
        if (this.items[i].value == -1)
          break;
        count++;
      }

      if (count > 0)
      {
        values = new int[count];

        for (int i = 0; i < count; i++)
        {
          values[i] = this.items[i].value;
        }
      }

      return values;
    }

    return values;
  }

  public void drawBackground(Bitmap image1, Bitmap image2)
  {
    // The step reverses when x reaches 0 or when x plus twice image1's width lines up with the
    // screen edge. For example, with width 160 on a 240 screen, x swings between 0 and -80.
    if (((int)MathUtil.abs(this.scrollOffset.x + (image1.getWidth() << 1) - CricketGame.screenWidth) <= 0) || (this.scrollOffset.x >= 0))
    {
      this.scrollStep = (-this.scrollStep);
    }
    this.scrollOffset.x += this.scrollStep;
    // The offset never goes positive, so the left edge of the doubled strip never shows a gap.
    if (this.scrollOffset.x > 0)
      this.scrollOffset.x = 0;
    // image2 is drawn as a top strip and image1 under it, each placed twice side by side, with the
    // second copy drawn using transform 1.
    CricketGame.canvas.drawRegion(image2, this.scrollOffset.x, 0, 0, 0, image2.width, image2.height, 0, 0);

    CricketGame.canvas.drawRegion(image2, this.scrollOffset.x + image1.width, 0, 0, 0, image2.width, image2.height, 1, 0);

    CricketGame.canvas.drawRegion(image1, this.scrollOffset.x, image2.height, 0, 0, image1.width, image1.height, 0, 0);

    CricketGame.canvas.drawRegion(image1, this.scrollOffset.x + image1.width, image2.height, 0, 0, image1.width, image1.height, 1, 0);
  }

  /**
   * Draws one pane's rows, title, footer and team labels for a frame; selected is the pane index,
   * and animate controls whether the standard header is drawn.
   */
  public void drawMenu(int selected, long deltaTime, boolean animate)
  {
    int headerInset = 18;
    // slide the header and the first row in from the left while animating
    if ((this.animating) && (this.headerBounds.x < (CricketGame.screenWidth >> 2) - (headerInset + this.slideSpeed)))
    {
      this.headerBounds.x += this.slideSpeed;
      this.itemPositions[0].x += this.slideSpeed;
      this.slideSpeed += 10;
    }
    else
    {
      // The slide ends at a quarter screen minus 18, for example 42 on a 240 screen. The first row
      // is re-anchored by pendingOffset, and the speed and flag are reset.
      this.headerBounds.x = ((CricketGame.screenWidth >> 2) - headerInset);
      this.itemPositions[0].x = (this.pendingOffset + this.headerBounds.x);
      this.slideSpeed = 30;
      this.animating = false;
    }

    // The slide state still advances when no pane is selected; only the drawing is skipped.
    if (selected == -1)
      return;

    CricketGame.setRenderMode(CricketGame.textRenderer, fontItem);
    if (animate) {
      CricketGame.drawHeader();
    }
    CricketGame.setClipRect(CricketGame.textRenderer, CricketGame.screenRect);
    byte[] buffer = null;

    int fontHeight = CricketGame.textRenderer.getCharWidth(fontItem);
    int padding3 = 1;
    int rule = 2;
    CricketGame.menuSelection = this.panes[selected].selectedIndex;
    CricketGame.setRenderMode(CricketGame.textRenderer, fontItem);
    // An empty first item, meaning text mode without text or -1 with text, means no rows are
    // drawn.
    int count = this.shownCount;
    if ((this.items[0].value == -2) && (this.items[0].text == null))
      count = 0;
    else if ((this.items[0].value == -1) && (this.items[0].text != null)) {
      count = 0;
    }
    Rect2 clipRect = new Rect2();
    int startY = 0;
    int rowHeight = selectionImage.height;
    Rect2 rect = new Rect2();
    rect.y = 0;
    rect.x = 0;
    rect.width = CricketGame.screenWidth;
    rect.height = (rowHeight + 2);
    int selectedId = 0;
    // Time only builds up while autoScroll is on, which drives the blink below.
    if (this.autoScroll)
      this.holdTime += deltaTime;
    else {
      this.holdTime = 0L;
    }
    if (!animate)
    {
      // Pane 16 keeps whatever lies behind it; the others first fill bounds with the divider
      // colour.
      if (selected != 16)
      {
        CricketGame.canvas.fillRect(this.bounds, this.dividerColor, true);
      }
    }
    // Stops at the first empty window slot or at an item marked -1.
    for (int i = 0; (i < count) && 
      (this.visibleIndices[i] != -1) && (this.items[this.visibleIndices[i]].value != -1); i++)
    {
      selectedId = this.visibleIndices[i];

      int align = 8;
      boolean highlight = false;
      if (this.panes[selected].selectedIndex == selectedId)
      {
        // In pane 10, the selected row takes the grey text colour when challengeOpen is set, and
        // the other rows take it when it is clear.
        if (selected == 10)
        {
          if (ChallengeState.challengeOpen)
          {
            CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, -7152148);
          }
        }
        // For the first 500 ms of each 1000 ms cycle the selected text is drawn; after that,
        // highlight hides it. For example, holdTime 700 hides the text.
        if (this.autoScroll)
        {
          if (this.holdTime <= 500L) {
            highlight = false;
          }
          else
          {
            highlight = true;
          }
          if (this.holdTime >= 1000L)
            this.holdTime = 0L;
        }
      }
      else
      {
        if (selected == 10)
        {
          if (!ChallengeState.challengeOpen)
          {
            CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, -7152148);
          }
        }
        else
        {
          CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, -7152148);
        }
        highlight = false;
      }
      rect.height = (rowHeight + 2);
      if ((this.itemPositions[i].y != -1) && ((
        (this.items[selectedId].text != null) || (this.items[selectedId].value != -1))))
      {
        // The band is rowHeight + 2 tall, centred on the row, so it starts 1 pixel above it.
        rect.y = (this.itemPositions[i].y - (rect.height - rowHeight >> 1));
        if (this.panes[selected].selectedIndex == selectedId)
        {
          if (selected == 10)
          {
            if (!ChallengeState.challengeOpen)
            {
              CricketGame.setBorderColor(CricketGame.textRenderer, this.selectColor);
            }
            else
            {
              CricketGame.setBorderColor(CricketGame.textRenderer, -5066062);
            }
          }
          else if (selected == 16)
          {
            CricketGame.setBorderColor(CricketGame.textRenderer, -16777216);
          }
          else
          {
            CricketGame.setBorderColor(CricketGame.textRenderer, this.selectColor);
          }
          // The selected row's background is drawn at full row height and shifted 6 pixels left
          // per row index, giving a staggered edge.
          rect.height = rowHeight;
          rect.y = this.itemPositions[i].y;

          if (selected == 10)
          {
            if (ChallengeState.challengeOpen)
            {
              CricketGame.canvas.drawRegion(selectionImageAlt, this.headerBounds.x - i * 6, this.itemPositions[i].y, 0, 0, selectionImageAlt.getWidth(), rowHeight, 0, 1);
            }
            else
            {
              CricketGame.canvas.drawRegion(selectionImage, this.headerBounds.x - i * 6, this.itemPositions[i].y, 0, 0, selectionImage.getWidth(), rowHeight, 0, 1);
            }

          }
          else if (selected == 16)
          {
            CricketGame.canvas.drawRegion(iconImage, 0, this.itemPositions[i].y, 0, 0, iconImage.getWidth(), rowHeight, 0, 1);
          }
          else
          {
            CricketGame.canvas.drawRegion(selectionImage, this.headerBounds.x - i * 6, this.itemPositions[i].y, 0, 0, selectionImage.getWidth(), rowHeight, 0, 1);
          }

        }
        else if (selected == 16)
        {
          // In pane 16, unselected rows get the marker image at the left screen edge instead of a
          // selection strip.
          CricketGame.canvas.drawRegion(markerImage, 0, this.itemPositions[i].y, 0, 0, markerImage.getWidth(), rowHeight, 0, 1);
          if (selectedId > 10)
          {
            if (this.visibleIndices[i] >= selectedId)
              CricketGame.setBorderColor(CricketGame.textRenderer, -1842205);
            else
              CricketGame.setBorderColor(CricketGame.textRenderer, -7152148);
          }
          else {
            CricketGame.setBorderColor(CricketGame.textRenderer, -7152148);
          }
        }
        else
        {
          CricketGame.canvas.drawRegion(selectionImageAlt, this.headerBounds.x - i * 6, this.itemPositions[i].y, 0, 0, selectionImage.getWidth(), rowHeight, 0, 1);
        }
      }

      if (!highlight)
      {
        // A fixed sample label sets where the arrows in pane 10 sit, so they line up across rows
        // whatever each row's text is.
        int labelWidth = CricketGame.textRenderer.measureWidth("SCENARIO 4444".getBytes(), 0, TextLayout.findTextEnd("SCENARIO 4444".getBytes()));
        if ((this.items[selectedId].value == -2) && (this.items[selectedId].text != null))
        {
          buffer = this.items[selectedId].text;
          if (selected == 10)
          {
            String str = CricketGame.bytesToString(buffer);

            // Replaces the last character with a space and the 1-based row number; for example,
            // slot index 2 ends in " 3".
            str = str.substring(0, str.length() - 1) + " " + (this.visibleIndices[i] + 1);

            buffer = str.getBytes();
            // The arrow image is split into halves. The left half marks rows beyond maxChallenge,
            // and the right half marks earlier rows, plus row maxChallenge itself once the
            // scenario is completed.
            if (this.visibleIndices[i] > ChallengeState.maxChallenge)
              CricketGame.canvas.drawRegion(arrowImage, this.headerBounds.x - i * 6 + labelWidth + (arrowImage.getWidth() >> 1), this.itemPositions[i].y, 0, 0, arrowImage.width >> 1, arrowImage.height, 0, 1);

            else if ((this.visibleIndices[i] != ChallengeState.maxChallenge) || (GameView.scenarioCompleted))
              CricketGame.canvas.drawRegion(arrowImage, this.headerBounds.x - i * 6 + labelWidth + (arrowImage.getWidth() >> 1), this.itemPositions[i].y, arrowImage.width >> 1, 0, arrowImage.width >> 1, arrowImage.height, 0, 1);

          }

          if (selected == 6)
          {
            String str = CricketGame.bytesToString(buffer);
            // In pane 6, a text matching message 52 or 53 is drawn with message 48 and a space in
            // front.
            if ((str.equalsIgnoreCase(CricketGame.messagesA[52])) || (str.equalsIgnoreCase(CricketGame.messagesA[53])))
            {
              buffer = (CricketGame.messagesA[48] + " " + str).getBytes();
            }

          }

          if (selected == 16)
          {
            int iconX = 0;

            // Flag bits 1 and 2 of the batting-order entry each add an icon. The second icon sits
            // right after the first, or at the first icon's position when the first is absent.
            if ((CricketGame.controller.channels[0].entries[CricketGame.battingOrder[selectedId]].flags & 1) != 0)
            {
              iconX = (CricketGame.screenWidth >> 1) + (checkImage.width << 1);
              CricketGame.canvas.drawRegion(checkImage, iconX, this.itemPositions[i].y, 0, 0, checkImage.width, checkImage.height, 0, 1);
            }

            if ((CricketGame.controller.channels[0].entries[CricketGame.battingOrder[selectedId]].flags & 2) != 0)
            {
              if (iconX == 0)
                iconX += (CricketGame.screenWidth >> 1) + (checkImage.width << 1);
              else {
                iconX += checkImage.width;
              }
              CricketGame.canvas.drawRegion(checkImageAlt, iconX, this.itemPositions[i].y, 0, 0, checkImageAlt.width, checkImageAlt.height, 0, 1);
            }

          }

          // Pane 16 text starts at a fixed x of 30; other panes use the row's stored position.
          if (selected == 16)
            CricketGame.textRenderer.drawText(CricketGame.canvas, 30, this.itemPositions[i].y, buffer, 0, 8);
          else
            CricketGame.textRenderer.drawText(CricketGame.canvas, this.itemPositions[i].x, this.itemPositions[i].y, buffer, 0, 8);
        }
        else if ((this.items[selectedId].value != -1) && (this.items[selectedId].value != -2))
        {
          buffer = CricketGame.messagesA[this.items[selectedId].value].getBytes();

          if (selected == 10)
          {
            String str = CricketGame.bytesToString(buffer);

            // The full message is kept and the 1-based row number is appended.
            str = str.substring(0, str.length()) + " " + (this.visibleIndices[i] + 1);

            buffer = str.getBytes();
            if (this.visibleIndices[i] > ChallengeState.maxChallenge)
            {
              CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, -5066062);

              CricketGame.canvas.drawRegion(arrowImage, this.headerBounds.x - i * 6 + labelWidth + (arrowImage.getWidth() << 1) / 3, this.itemPositions[i].y + (arrowImage.getHeight() >> 1), 0, 0, arrowImage.width >> 1, arrowImage.height, 0, 1);

            }
            else if ((this.visibleIndices[i] != ChallengeState.maxChallenge) || (GameView.scenarioCompleted))
            {
              if (ChallengeState.challengeOpen)
              {
                CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, -5066062);
                CricketGame.canvas.drawRegion(arrowImageAlt, this.headerBounds.x - i * 6 + labelWidth + arrowImageAlt.getWidth(), this.itemPositions[i].y + (arrowImageAlt.getHeight() >> 1), 0, 0, arrowImageAlt.width, arrowImageAlt.height, 0, 1);

              }
              else
              {
                CricketGame.canvas.drawRegion(arrowImage, this.headerBounds.x - i * 6 + labelWidth + (arrowImage.getWidth() >> 1), this.itemPositions[i].y + (arrowImage.getHeight() >> 1), arrowImage.width >> 1, 0, arrowImage.width >> 1, arrowImage.height, 0, 1);
              }

            }

          }

          if (selected == 6)
          {
            String str = CricketGame.bytesToString(buffer);
            if ((str.equalsIgnoreCase(CricketGame.messagesA[52])) || (str.equalsIgnoreCase(CricketGame.messagesA[53])))
            {
              buffer = (CricketGame.messagesA[48] + " " + str).getBytes();
            }
          }

          // Rows 0 and 1 of pane 13 get a setting value from buildLabel appended after a space.
          if ((selected == 13) && (selectedId < 2))
          {
            padding3 = 2;

            if (this.panes[selected].selectedIndex == selectedId)
              CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, this.selectColor);
            byte[] suffix = buildLabel(this.itemPositions[0].x - i * 6, this.itemPositions[i].y, selectedId, this.panes[selected].selectedIndex);

            String str = CricketGame.bytesToString(buffer) + " ";
            str = str + CricketGame.bytesToString(suffix);

            buffer = str.getBytes();

            str = null;
            suffix = null;
          }

          if ((selected != 10) && (this.panes[selected].selectedIndex == selectedId))
            CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, this.selectColor);
          // The measured width right-aligns the text so it ends at the first row's x minus 6
          // pixels per row.
          int offset = CricketGame.textRenderer.measureWidthWithFont(buffer, CricketGame.textRenderer.getFontIndex());

          // Value 64 shows an image instead of text. During the slide it shows scrollUpImage.
          // Afterwards it alternates every 500 ms between scrollDownImage and scrollUpImage moved
          // 2 pixels right.
          if (this.items[selectedId].value == 64)
          {
            this.blinkTime += deltaTime;

            if (this.animating)
            {
              CricketGame.canvas.drawRegion(scrollUpImage, this.itemPositions[0].x + -i * 6 - (scrollUpImage.width - 2), this.itemPositions[i].y + (rowHeight - fontHeight >> 1) + 2, 0, 0, scrollUpImage.width, scrollUpImage.height, 0, 1);
            }
            else if (!this.animating)
            {
              if (this.blinkTime > 500L)
                CricketGame.canvas.drawRegion(scrollDownImage, this.itemPositions[0].x + -i * 6 - (scrollDownImage.width - 2), this.itemPositions[i].y + (rowHeight - fontHeight >> 1) + 2, 0, 0, scrollDownImage.width, scrollDownImage.height, 0, 1);

              else
              {
                CricketGame.canvas.drawRegion(scrollUpImage, this.itemPositions[0].x + -i * 6 - (scrollUpImage.width - 2) + 2, this.itemPositions[i].y + (rowHeight - fontHeight >> 1) + 2, 0, 0, scrollUpImage.width, scrollUpImage.height, 0, 1);
              }

            }

            if (this.blinkTime > 1000L)
              this.blinkTime = 0L;
          }
          else {
            CricketGame.textRenderer.drawText(CricketGame.canvas, this.itemPositions[0].x + -i * 6 - offset, this.itemPositions[i].y + (rowHeight - fontHeight >> 1), buffer, 0, 8);
          }

        }

        buffer = null;
      }
    }

    // Pane 10 adds a fixed extra row that shows message 48 followed by message 52 or 53, chosen by
    // autoAdvance. Its strip and colour depend on challengeOpen, and arrows are added when the
    // challenge is closed and maxChallenge is above 0.
    if (selected == 10)
    {
      int selectionHalf = selectionImage.height >> 1;

      int headerOffset = copyBounds().y + selectionHalf - 2;
      if (!ChallengeState.challengeOpen)
      {
        if (ChallengeState.maxChallenge > 0)
          drawArrows(0, copyBounds().y + copyBounds().height + (selectionImage.height << 1) + 92, true, true);
      }
      CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, -7152148);

      int y = headerOffset + (selectionImageAlt.height - CricketGame.textRenderer.getCharWidth(fontItem) >> 1);

      int x = CricketGame.screenWidth - 3 * this.itemPositions[0].x / 2;

      buffer = null;
      String str = CricketGame.messagesA[53];
      if (GameScreen.autoAdvance)
      {
        str = CricketGame.messagesA[52];
      }
      byte[] modeLabel = str.getBytes();
      int labelX = x - (CricketGame.textRenderer.measureWidth(modeLabel, 0, TextLayout.findTextEnd(modeLabel)) >> 1);

      int labelW = CricketGame.textRenderer.measureWidth(modeLabel, 0, TextLayout.findTextEnd(modeLabel));

      str = CricketGame.messagesA[48] + " " + str;
      int strW = CricketGame.textRenderer.measureWidthWithFont(str.getBytes(), CricketGame.textRenderer.getFontIndex());

      // The label is right-aligned to end 36 pixels past the first row's x.
      int x2 = this.itemPositions[0].x + 36 - strW;

      buffer = str.getBytes();
      str = "   " + CricketGame.messagesA[48];

      int scratchW = x2 + strW - 4;
      int scratchH = x2 + CricketGame.textRenderer.measureWidthWithFont(str.getBytes(), CricketGame.textRenderer.getFontIndex());

      if (ChallengeState.challengeOpen)
      {
        CricketGame.canvas.drawRegion(selectionImage, this.headerBounds.x + 6, headerOffset, 0, 0, selectionImage.width, selectionImage.height, 0, 1);
        CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, this.selectColor);
      }
      else
      {
        CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, -5066062);
        CricketGame.canvas.drawRegion(selectionImageAlt, this.headerBounds.x + 6, headerOffset, 0, 0, selectionImageAlt.width, selectionImageAlt.height, 0, 1);
      }

      CricketGame.textRenderer.drawText(CricketGame.canvas, x2, y, buffer, 0, 8);

      buffer = null;
    }

    int offsetX = 0;
    int offsetY = 0;
    int itemWidth = 0;
    if (count > 0)
    {
      rect.height = (rowHeight + 2);

      // The top of the first row's band and the bottom of the last row's band, both using the
      // rowHeight + 2 band centred on each row.
      startY = this.itemPositions[0].y - (rect.height - rowHeight >> 1);
      offsetY = startY - this.bounds.y;

      clipRect.x = this.bounds.x;
      clipRect.y = startY;
      clipRect.height = (offsetY - 1);
      clipRect.y -= offsetY;
      clipRect.width = this.bounds.width;

      itemWidth = this.itemPositions[(count - 1)].y - (rect.height - rowHeight >> 1) + rect.height;

      offsetX = this.bounds.y + this.bounds.height - itemWidth;

      clipRect.y = (itemWidth + 1);
      clipRect.height = offsetX;
    }

    clipRect = null;

    if (this.panes[selected].titleId != -1)
    {
      buffer = CricketGame.messagesA[this.panes[selected].titleId].getBytes();
      int titleW = CricketGame.textRenderer.measureWidth(buffer, 0, TextLayout.findTextEnd(buffer));

      // While animating, textX moves 45 pixels left per frame until it reaches 53 + (selection
      // width - title width)/2. For example, 200 and 80 give 113, so the steps continue while
      // textX is above 158.
      int drawW = 53 + (selectionImage.getWidth() - titleW >> 1) + 45;
      if ((this.animating) && (textX > drawW))
        textX -= 45;
      else {
        textX = 53 + (selectionImage.getWidth() - titleW >> 1);
      }
      CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontMain, this.selectColor);
      if (this.panes[selected].titleId == -2)
      {
        if (this.panes[selected].title != null)
          CricketGame.textRenderer.drawText(CricketGame.canvas, textX, this.captionPos.y, this.panes[selected].title, 0, 32);
      }
      else
      {
        // The default y centres the title in a header image at the top; without animate, the
        // header image is drawn just above bounds and the title goes one line above bounds.
        int y = 11 + (headerImage.height - CricketGame.textRenderer.getCharWidth(fontMain) - 1 >> 1);

        buffer = CricketGame.messagesA[this.panes[selected].titleId].getBytes();
        if (!animate)
        {
          y = copyBounds().y - CricketGame.textRenderer.getCharWidth(fontMain) - 1;
          CricketGame.canvas.drawRegion(headerImage, 0, copyBounds().y - headerImage.height, 0, 0, headerImage.width, headerImage.height, 0, 1);
        }

        CricketGame.textRenderer.drawText(CricketGame.canvas, textX, y, buffer, 0, 8);

        buffer = null;
      }
    }
    buffer = null;

    if (this.panes[selected].footerId != -1)
    {
      // Footer id -2 hands off to the HUD footer; any other id draws that message at (50, 0).
      if (this.panes[selected].footerId == -2)
        CricketGame.hudRenderer.drawFooter(CricketGame.canvas);
      else
      {
        CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontHeader, this.textColor);
        buffer = CricketGame.messagesA[this.panes[selected].footerId].getBytes();

        CricketGame.textRenderer.drawText(CricketGame.canvas, 50, 0, buffer, 0, 8);

        buffer = null;
      }
    }
    buffer = null;

    // The overlay advances and the team labels are drawn every frame for the pane.
    CricketGame.overlay.update(deltaTime);

    CricketGame.drawTeamLabels(this.panes[selected].teamA, this.panes[selected].teamB, false, CricketGame.canvas);
  }
  /**
   * Draws the panel-style variant: the selected row gets the icon image, other rows get a solid
   * fill, and text is left-aligned at each row's position. There is no slide step.
   */
  public void drawMenuRight(int selected, long deltaTime, boolean animate) {
    if (selected == -1) {
      return;
    }
    CricketGame.setRenderMode(CricketGame.textRenderer, fontItem);
    if (animate) {
      CricketGame.drawHeader();
    }
    CricketGame.setClipRect(CricketGame.textRenderer, CricketGame.screenRect);
    byte[] buffer = null;

    int fontHeight = CricketGame.textRenderer.getCharWidth(fontItem);
    int rule = 2;
    CricketGame.menuSelection = this.panes[selected].selectedIndex;
    CricketGame.setRenderMode(CricketGame.textRenderer, fontItem);
    int count = this.shownCount;
    if ((this.items[0].value == -2) && (this.items[0].text == null))
      count = 0;
    else if ((this.items[0].value == -1) && (this.items[0].text != null)) {
      count = 0;
    }
    int startY = 0;
    int rowHeight = iconImage.height;
    Rect2 clipRect = new Rect2();
    Rect2 rect = new Rect2();
    rect.y = 0;
    rect.x = (CricketGame.screenWidth - panelImage.width);
    rect.width = panelImage.width;
    rect.height = (rowHeight + 2);
    int selectedId = 0;
    if (this.autoScroll)
      this.holdTime += deltaTime;
    else {
      this.holdTime = 0L;
    }
    // Pane 5 uses a different solid colour from the other panes behind the rows.
    if (!animate) {
      if (selected == 5)
        CricketGame.canvas.fillRect(this.bounds, -16703701, true);
      else
        CricketGame.canvas.fillRect(this.bounds, -14133131, true);
    }
    for (int i = 0; i < count; i++) {
      if ((this.visibleIndices[i] == -1) || (this.items[this.visibleIndices[i]].value == -1)) break;
      selectedId = this.visibleIndices[i];

      int align = 8;
      boolean highlight = false;
      if (this.panes[selected].selectedIndex == selectedId) {
        CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, this.textColor);
        if (this.autoScroll) {
          if (this.holdTime <= 500L)
            highlight = false;
          else {
            highlight = true;
          }
          if (this.holdTime >= 1000L)
            this.holdTime = 0L;
        }
      }
      else {
        CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontItem, this.textColor);

        highlight = false;
      }
      rect.height = (rowHeight + 2);
      if ((this.itemPositions[i].y != -1) && ((
        (this.items[selectedId].text != null) || (this.items[selectedId].value != -1))))
      {
        rect.y = (this.itemPositions[i].y - (rect.height - rowHeight >> 1));
        if (this.panes[selected].selectedIndex == selectedId) {
          rect.height = rowHeight;
          rect.y = this.itemPositions[i].y;

          // The selected row's icon strip starts at the header x and spans the panel image width.
          CricketGame.canvas.drawRegion(iconImage, this.headerBounds.x, this.itemPositions[i].y, 0, 0, panelImage.getWidth(), rowHeight, 0, 1);
        }
        else
        {
          clipRect.set(this.headerBounds.x, this.itemPositions[i].y, panelImage.getWidth(), rowHeight);

          CricketGame.canvas.fillRect(clipRect, -16703701, true);
        }
      }

      if (!highlight)
      {
        if ((this.items[selectedId].value == -2) && (this.items[selectedId].text != null))
        {
          buffer = this.items[selectedId].text;

          if (selected == 6)
          {
            String str = CricketGame.bytesToString(buffer);
            if ((str.equalsIgnoreCase(CricketGame.messagesA[52])) || (str.equalsIgnoreCase(CricketGame.messagesA[53])))
            {
              buffer = (CricketGame.messagesA[48] + " " + str).getBytes();
            }
          }

          CricketGame.textRenderer.drawText(CricketGame.canvas, this.itemPositions[i].x, this.itemPositions[i].y, buffer, 0, 8);
        }
        else if ((this.items[selectedId].value != -1) && (this.items[selectedId].value != -2))
        {
          buffer = CricketGame.messagesA[this.items[selectedId].value].getBytes();

          if (selected == 6)
          {
            String str = CricketGame.bytesToString(buffer);
            if ((str.equalsIgnoreCase(CricketGame.messagesA[52])) || (str.equalsIgnoreCase(CricketGame.messagesA[53])))
            {
              buffer = (CricketGame.messagesA[48] + " " + str).getBytes();
            }
          }

          CricketGame.textRenderer.drawText(CricketGame.canvas, this.itemPositions[i].x, this.itemPositions[i].y + (rowHeight - fontHeight >> 1), buffer, 0, 8);

          buffer = null;
        }

        buffer = null;
      }

    }

    int offsetX = 0;
    int offsetY = 0;
    int itemWidth = 0;
    if (count > 0)
    {
      rect.height = (rowHeight + 2);

      startY = this.itemPositions[0].y - (rect.height - rowHeight >> 1);
      offsetY = startY - this.bounds.y;
      offsetX = this.bounds.y;

      itemWidth = this.itemPositions[(count - 1)].y - (rect.height - rowHeight >> 1) + rect.height;
      offsetX = this.bounds.y + this.bounds.height - itemWidth;
    }

    clipRect = null;

    if (this.panes[selected].titleId != -1)
    {
      CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontMain, -16777216);

      if (this.panes[selected].titleId == -2)
      {
        if (this.panes[selected].title != null)
          CricketGame.textRenderer.drawText(CricketGame.canvas, textX, this.captionPos.y, this.panes[selected].title, 0, 8);
      }
      else
      {
        int y = 11 + (panelImage.height - CricketGame.textRenderer.getCharWidth(fontMain) - 1 >> 1);

        buffer = CricketGame.messagesA[this.panes[selected].titleId].getBytes();
        if (!animate)
        {
          y = this.bounds.y - CricketGame.textRenderer.getCharWidth(fontMain);
          CricketGame.canvas.drawRegion(panelImage, this.headerBounds.x, this.bounds.y - panelImage.height, 0, 0, panelImage.width, panelImage.height, 0, 1);
        }

        // When lastOutcome is 2, the title is pinned at x 30 instead of textX.
        if (CricketGame.lastOutcome == 2)
          CricketGame.textRenderer.drawText(CricketGame.canvas, 30, y, buffer, 0, 8);
        else
          CricketGame.textRenderer.drawText(CricketGame.canvas, textX, y, buffer, 0, 8);

        buffer = null;
      }
    }
    buffer = null;

    // A pane with a footer fills bounds with a solid colour first, which covers the rows drawn
    // above.
    if (this.panes[selected].footerId != -1)
    {
      CricketGame.textRenderer.getCharWidth(fontMain);

      CricketGame.canvas.fillRect(this.bounds, -16111550, true);

      if (this.panes[selected].footerId == -2)
        CricketGame.hudRenderer.drawFooter(CricketGame.canvas);
      else
      {
        CricketGame.setRenderModeAndColor(CricketGame.textRenderer, fontHeader, this.textColor);
        buffer = CricketGame.messagesA[this.panes[selected].footerId].getBytes();

        CricketGame.textRenderer.drawText(CricketGame.canvas, 50, 0, buffer, 0, 8);

        buffer = null;
      }
    }
    clipRect = null;
    buffer = null;

    CricketGame.drawTeamLabels(this.panes[selected].teamA, this.panes[selected].teamB, false, CricketGame.canvas);
  }

  /**
   * Draws two single-glyph texts as a left and a right marker at height y; the two booleans choose
   * which ones appear.
   */
  public void drawArrows(int x, int y, boolean showLeft, boolean showRight)
  {
    CricketGame.setRenderMode(CricketGame.textRenderer, fontItem);

    CricketGame.setBorderColor(CricketGame.textRenderer, -1);
    byte[] scratch = new byte[1];
    scratch[0] = -79;

    int arrowWidth = CricketGame.textRenderer.measureWidth(scratch, 0, TextLayout.findTextEnd(scratch));
    int arrowHeight = CricketGame.textRenderer.measureHeight(scratch, 0, TextLayout.findTextEnd(scratch));
    // By default the pair sits near the screen centre. For example, a glyph width of 10 on a 240
    // screen puts the left glyph at 85 and the right at 145. Menu 10 moves both.
    int arrowX = 0 + (CricketGame.screenWidth - (arrowWidth << 1) >> 1) - 25;
    if (CricketMenu.currentMenu == 10)
    {
      arrowX = arrowWidth << 1;
    }
    // A nonzero x centres the pair around it. For example, x 100 with width 10 puts the left glyph
    // at 95 and the right at 107.
    if (x != 0) {
      arrowX = x - (arrowWidth >> 1);
    }
    scratch = new byte[1];
    scratch[0] = -79;
    if (showLeft) {
      CricketGame.textRenderer.drawText(CricketGame.canvas, arrowX, y, scratch, 0, 8);
    }
    scratch = null;
    arrowX = 0;
    arrowX += (CricketGame.screenWidth + (arrowWidth << 1) >> 1) + 15;

    if (CricketMenu.currentMenu == 10)
    {
      arrowX = (CricketGame.screenWidth - arrowWidth >> 1) - 15;
    }
    if (x != 0) {
      arrowX = x + (arrowWidth >> 1) + 2;
    }
    scratch = null;
    scratch = new byte[1];
    scratch[0] = -78;
    if (showRight) {
      CricketGame.textRenderer.drawText(CricketGame.canvas, arrowX, y, scratch, 0, 8);
    }
    scratch = null;
  }

  /**
   * Returns the suffix text for a settings row: row 0 gives the total overs as a decimal, row 1
   * gives message 52 or 53 depending on autoAdvance, and any other row gives no characters.
   */
  public byte[] buildLabel(int x, int y, int idx, int selected)
  {
    byte[] buffer = null;
    String str = "";

    switch (idx)
    {
    case 0:
      str = str + CricketGame.totalOvers;
      break;
    case 1:
      if (GameScreen.autoAdvance)
        str = CricketGame.messagesA[52];
      else {
        str = CricketGame.messagesA[53];
      }
    }

    int labelW = CricketGame.textRenderer.measureWidth(str.getBytes(), 0, TextLayout.findTextEnd(str.getBytes()));

    buffer = str.getBytes();

    str = null;

    return buffer;
  }

  /**
   * Nulls every array, rectangle and item, then releases the static bitmaps for all instances;
   * allocate must run again before any other use.
   */
  public void destroy()
  {
    if (this.headerBounds != null) {
      this.headerBounds = null;
    }
    if (this.bounds != null) {
      this.bounds = null;
    }
    if (this.visibleIndices != null) {
      this.visibleIndices = null;
    }
    if (this.itemPositions != null)
    {
      // The position slots are cleared up to visibleCapacity before the array itself is dropped.
      for (int i = this.visibleCapacity - 1; i >= 0; i--) {
        this.itemPositions[i] = null;
      }
      this.itemPositions = null;
    }

    if (this.items != null)
    {
      for (int i = this.itemCount - 1; i >= 0; i--)
      {
        if (this.items[i] == null) continue;
        this.items[i] = null;
      }
      this.items = null;
    }

    if (this.panes != null)
    {
      for (int i = this.paneCount - 1; i >= 0; i--)
      {
        if (this.panes[i] == null) continue;
        this.panes[i] = null;
      }
      this.panes = null;
    }

    releaseImages();

    if (this.captionPos != null) {
      this.captionPos = null;
    }
    if (this.scrollOffset != null)
      this.scrollOffset = null;
  }
}
