/*
 * Runs the on-field part of one cricket delivery: the bowler's release, the batsman's stroke
 * choice and timing, the stumps, the wicket keeper, eleven fielders and two runners, all moved by
 * the static ProjectileSimulator ball and Innings level that bindStage installs. Each frame,
 * update(0, ...) handles the pitch view (guide-line crossings, bat contact, body contact, bowled
 * and keeper take) and update(1, ...) handles the field view (boundary test, fielder chase, runner
 * legs); draw renders the matching layer. A stroke flows from prepareCandidates or handleSelection
 * and chooseShot into configureShot's aim velocity, which update applies when the ball meets the
 * chosen contact region. The guide lines and geometry statics are shared by every instance, so
 * bindStage must run before update or draw.
 */
package unnamed;

public class Stage {
    public static int score = 0;
    /**
     * Largest timing error, in milliseconds, for which applyPowerSettings still rescales the
     * stroke's frame times; bindStage sets it to 500.
     */
    static int speedLimit;
    CricketGame game;
    /**
     * Batsman stance origin relative to the backdrop. This and the three offsets below are static
     * and are allocated only by the first Stage built; later constructions reuse the same objects
     * and bindStage zeroes them.
     */
    static Point2 tableOrigin;
    static Point2 arrowOffset;
    /**
     * Bowler draw offset relative to the backdrop, computed in updatePhase(1) from the chosen side
     * slot and, for shotType 0, mirrored about the stumps.
     */
    static Point2 bowlerOffset;
    /**
     * Keeper draw offset relative to the backdrop, computed in updatePhase(0) from the stumps
     * anchor and the keeper's first frame size.
     */
    static Point2 keeperOffset;
    /**
     * Field-view point that fielders face, that the ball is thrown back to and that the boundary
     * and clamp paths start from; bindStage sets it to (298, 267).
     */
    public static Vector2 center;
    /**
     * Scratch vector that clampTarget overwrites and returns, so a caller holding it sees it
     * change on the next clamp; callers copy it into destinations for that reason.
     */
    Vector2 target;
    /**
     * Subtracted from field-view world coordinates to get screen positions of fielders, runners,
     * stumps strips and ball dots; set to (231, 134) at the end of construction.
     */
    public static Point2 cameraOffset;
    static Rect2 playArea;
    /**
     * Shared ball simulation; most methods read it without a null check, so bindStage must have
     * installed it before update, draw or shot preparation runs.
     */
    static ProjectileSimulator ball;
    static Innings level;
    /**
     * Hint lines that buildHintText assembles from hintFlags; updatePhase(2) resets it to empty
     * together with the flags.
     */
    public String hintText;
    public Bitmap uiLayer;
    Backdrop backdrop;
    /**
     * Shot definitions indexed by pocket id: initTargets gives ids 1 to 9 contact regions, stroke
     * frames, timings and offsets, and resets ids 0, 10 and 11.
     */
    ShotDefinition[] pockets;
    /**
     * Body and edge collision boxes per batsman animation index and frame, filled by initHitAreas
     * and probed by update for body contact.
     */
    HitBoxSet[] hitAreas;
    /**
     * Up to twelve shots that prepareCandidates found the batsman could reach for the current
     * delivery, each with its start time, contact region and slot.
     */
    Snapshot[] candidates;
    /**
     * The shot being played: pocket, facing, start timing, positioned contact regions, and which
     * region and frame the stroke reached.
     */
    public Snapshot selected;
    /**
     * Stroke velocity (speed, elevation, heading) that configureShot computes and update hands to
     * the ball at contact.
     */
    ShotVelocity aim;
    /**
     * The batsman actor. While a stroke plays its animation index equals the pocket id, which is
     * why hitAreas and frame sizes are indexed by pocket; animations 10 and 11 are the sideways
     * steps.
     */
    public Batsman meter;
    /**
     * Two bowler release set-ups (start position, release offset, release frame and release
     * height), chosen by the bowler's side flag.
     */
    SideSlot[] sideSlots;
    /**
     * The delivery about to be bowled: origin, velocity, release frame, time and hand, consumed by
     * launchFromPreview.
     */
    ShotInfo preview;
    Bowler bowler;
    WicketKeeper keeper;
    AimCursor aimCursor;
    Stumps hud;
    Animation arrowPanel;
    Animation markerPanel;
    public Controls controls;
    /**
     * Eleven fielders; setFiltering makes fielders 1 to 10 take their sprite data from fielder 0.
     */
    Fielder[] fielders;
    FieldFormations effects;
    /**
     * The two batsmen running between the crease ends in railLimits.
     */
    Runner[] runners;
    public Bitmap stripImage;
    public Bitmap tableImage;
    public Point2 tablePos;
    public static Segment strokeLine;
    public static Segment limitLine;
    public static Segment aimLine;
    public static Segment hitLine;
    public static Segment stumpsLine;
    public static Segment batsmanLine;
    public static Segment midLine;
    public static Rect2 viewport;
    /**
     * Seconds spent in the batsman's walking state; update returns the batsman to stance after 3
     * s, and steerAim accepts keys only while it is at most 3.
     */
    float elapsed;
    /**
     * Pocket of the previous selection; findSlotForState reuses a candidate with the same pocket,
     * and update clears it to -1 once a stroke is playing.
     */
    int lastSlot;
    int pendingSlot;
    /**
     * 0 lets handleSelection accept stroke keys; 1 makes update start the selected stroke by
     * itself when its timing arrives. It also selects which controller channel supplies fielder
     * kits and whether runners start after a pick-up.
     */
    int state;
    /**
     * Key mapping for handleSelection: 0 maps each key straight to a pocket, 1 (set by bindStage)
     * routes the key through chooseShot.
     */
    int mode;
    /**
     * Bowler layout: 0 mirrors the bowler about the stumps, 1 mirrors the arrow panel instead; -1
     * after bindStage so the next updatePhase(1) derives it from the bowler's facing.
     */
    int shotType;
    int[] offsetX;
    int[] offsetY;
    /**
     * Bits read by buildHintText and configureShot: 1 no candidate in time, 2 candidate slot
     * differs from the batsman's slot, 4 the key came at least 150 ms before the ideal start, 8 at
     * least 150 ms after it or with no future start, 16 within 150 ms.
     */
    public byte hintFlags;
    boolean paused;
    boolean fired;
    /**
     * Set when the bat sends the ball off; blocks a second contact, body contact, the bowled test
     * and the keeper take for the rest of the delivery.
     */
    boolean strokeDone;
    /**
     * These four latches are set in update as the ball's shadow moves up past each guide line, and
     * cleared by clearFlags.
     */
    boolean passedStrokeLine;
    boolean passedBatsmanLine;
    boolean passedStumpsLine;
    boolean passedMidLine;
    public static boolean ballHitBatsman;
    boolean lbw;
    /**
     * Set by firePreview when the delivery's projected path meets the stumps bounds; turns body
     * contact into leg-before and counts toward the bowled test.
     */
    boolean onTarget;
    /**
     * Set once the stroke animation finishes; afterwards update stops probing for bat contact and
     * handleSelection ignores stroke keys.
     */
    boolean aimModeActive;
    /**
     * True while a fielder must be chosen; updateFielders calls chooseFielder each frame it is
     * set, and chooseFielder clears it once a chasing fielder is still unanimated.
     */
    boolean ballSelected;
    /**
     * Set by clampTarget when a fielder target was pulled back from the boundary; makes
     * checkBoundary score a stopped ball as a boundary.
     */
    boolean aimHit = false;
    /**
     * One {x, y, zone} row per fielder, read by resetFielders to place fielders and set their
     * zones.
     */
    public int[][] ballLayout;
    boolean shotPending;
    public static boolean lock;
    /**
     * Crease ends for the runners as {x, y, start pose}: runner 0 starts at x 400 and runner 1 at
     * x 300, and updateRunners counts legs between these two x values.
     */
    public int[][] railLimits = new int[][] {{400, 264, 0}, {300, 272, 1}};
    /**
     * Boundary segment picked by buildBoundary on the ball's expected exit side; checkBoundary and
     * clampTarget test centre-based paths against it.
     */
    Segment scanLine = new Segment();
    Segment targetLine = new Segment();
    /**
     * Which side buildBoundary last scanned: 1 left, 2 right, 3 top, 4 bottom.
     */
    int hitSide;
    /**
     * Four polylines that together close the outer boundary around the inner rectangle x 163..537,
     * y 201..418; each ends on a corner of that rectangle.
     */
    Vector2[] cushionLeft;
    Vector2[] cushionRight;
    Vector2[] cushionTop;
    Vector2[] cushionBottom;
    SkillLevels modeRed;
    SkillLevels modeBlue;
    SkillLevels modeGreen;
    /**
     * Six random values, one per ball of the over, that checkSlotPattern compares against fixed
     * values to decide when a stroke gets extra angle and speed.
     */
    int[] slotPattern;
    /**
     * Copy of Runner.runs taken after each runner update and crossing check.
     */
    public static int lastFrame;
    /**
     * Set when the runners turn round mid-run; the next arrival at the x-400 end in state 0
     * consumes it instead of adding a run.
     */
    public static boolean pendingRebound = false;

    /**
     * Allocates every actor, shot table and scratch object once, then calls reset and finally
     * places the camera offset. The three static offsets are shared with earlier instances, while
     * cameraOffset, center and the guide lines are replaced by new objects on each construction.
     */
    Stage(CricketGame game) {
        this.game = game;
        ball = null;
        level = null;
        uiLayer = new Bitmap();
        backdrop = new Backdrop(this);
        // Only the first construction allocates these static offsets; later instances keep the
        // same objects.
        if (tableOrigin == null) {
            tableOrigin = new Point2();
            arrowOffset = new Point2();
            bowlerOffset = new Point2();
            keeperOffset = new Point2();
        }
        cameraOffset = new Point2();
        pockets = new ShotDefinition[12];
        // Twelve slots so every pocket id from 0 to 11 can index pockets, hitAreas and candidates
        // directly.
        for (int i = 0; i < 12; i++) {
            pockets[i] = new ShotDefinition(this);
        }
        hitAreas = new HitBoxSet[12];
        for (int i = 0; i < 12; i++) {
            hitAreas[i] = new HitBoxSet(this);
        }
        candidates = new Snapshot[12];
        for (int i = 0; i < 12; i++) {
            candidates[i] = new Snapshot(this);
        }
        selected = new Snapshot(this);
        aim = new ShotVelocity(this);
        meter = new Batsman(this.game);
        sideSlots = new SideSlot[2];
        for (int i = 0; i < 2; i++) {
            sideSlots[i] = new SideSlot(this);
        }
        preview = new ShotInfo(this);
        bowler = new Bowler(this.game);
        aimCursor = new AimCursor(this);
        arrowPanel = new Animation(game);
        hud = new Stumps(this);
        markerPanel = new Animation(game);
        controls = new Controls(this);
        keeper = new WicketKeeper(this.game);
        fielders = new Fielder[11];
        for (int i = 0; i < 11; i++) {
            fielders[i] = new Fielder(this.game);
        }
        effects = new FieldFormations(this);
        ballLayout = new int[11][3];
        runners = new Runner[2];
        for (int i = 0; i < 2; i++) {
            runners[i] = new Runner(this.game);
        }
        offsetX = new int[11];
        offsetY = new int[11];
        tableImage = new Bitmap();
        tablePos = new Point2();
        stripImage = new Bitmap();
        // -1 marks that no state, previous selection or pending slot has been chosen yet.
        state = -1;
        lastSlot = -1;
        pendingSlot = -1;
        center = new Vector2();
        target = new Vector2();
        playArea = new Rect2();
        viewport = new Rect2();
        strokeLine = new Segment();
        hitLine = new Segment();
        limitLine = new Segment();
        aimLine = new Segment();
        stumpsLine = new Segment();
        batsmanLine = new Segment();
        midLine = new Segment();
        modeRed = new SkillLevels(1);
        modeBlue = new SkillLevels(2);
        modeGreen = new SkillLevels(3);
        // reset runs before cameraOffset is set, so nothing in reset may rely on the camera
        // position.
        reset();
        cameraOffset.set(231, 134);
    }

    /**
     * Returns the stage to the start of a delivery: clears time and pause, puts the mini-map back
     * at (5, 35), resets backdrop, cursor, stumps and controls, then rebuilds batsman (phase 2),
     * bowler (1), keeper (0) and phases 4 and 3 through updatePhase.
     */
    void reset() {
        elapsed = 0.0F;
        paused = false;
        if (tableImage != null) {
            tablePos.set(5, 35);
        }
        backdrop.reset();
        aimCursor.reset();
        hud.reset();
        controls.reset();
        updatePhase(2);
        updatePhase(1);
        updatePhase(0);
        updatePhase(4);
        updatePhase(3);
        // The line and height updates read batsman sprite frame sizes, so they run only once that
        // sprite is loaded.
        if (meter.isLoaded()) {
            updateLimitLine();
            updateGuideLines();
            updateMeterHeights();
            updateAimLine();
            updateViewport();
        }
    }

    /**
     * Clears the per-delivery outcome latches; prepareCandidates and chooseShot call it first so a
     * new shot never sees the previous ball's crossings or contacts.
     */
    public void clearFlags() {
        paused = false;
        aimModeActive = false;
        strokeDone = false;
        shotPending = false;
        passedStrokeLine = false;
        passedBatsmanLine = false;
        passedMidLine = false;
        passedStumpsLine = false;
        ballHitBatsman = false;
        lbw = false;
    }

    // six distinct values in 1..20
    public void randomizeSlots() {
        slotPattern = null;
        slotPattern = new int[6];
        for (int i = 0; i < slotPattern.length; i++) {
            int rndSlot = CricketGame.randomRange(1, 20);
            boolean okFlag = false;
            // Each non-matching earlier entry sets okFlag and a match resets it and draws again,
            // so the loop ends only after a full scan with no duplicate; the first entry skips the
            // check.
            while (!okFlag && i > 0) {
                for (int j = 0; j < i; j++) {
                    if (slotPattern[j] == rndSlot) {
                        rndSlot = CricketGame.randomRange(1, 20);
                        okFlag = false;
                        break;
                    }
                    okFlag = true;
                }
            }
            slotPattern[i] = rndSlot;
        }
    }

    /**
     * Re-initialises one actor for a new delivery: 0 keeper, 1 bowler and arrow panel, 2 batsman
     * with hints, selected shot and candidates, 4 clears pendingRebound; 3 and other values only
     * clear elapsed and the pause.
     */
    void updatePhase(int phase) {
        elapsed = 0.0F;
        paused = false;
        switch (phase) {
            case 0:
                keeper.reset();
                keeper.setVisible(false);
                if (keeper.isLoaded()) {
                    Rect2 rect = keeper.sprite.getFrameSize(0, 0);
                    // Places the keeper left of the stumps anchor and above it. Example: a 40x64
                    // frame gives x = anchor.x - 20 - 10 + 2 = anchor.x - 28 and y = anchor.y -
                    // (64 - 4) = anchor.y - 60.
                    keeperOffset.set(hud.anchor.x - (rect.width >> 1) - (rect.width >> 2) + 2,
                            hud.anchor.y - (rect.height - (rect.height >> 4)));
                    keeper.setAnimation(0, 0, backdrop.drawOrigin.x + keeperOffset.x, backdrop.drawOrigin.y + keeperOffset.y);
                    return;
                }
                break;
            case 1:
                if (!aimCursor.dragging) {
                    preview.reset();
                }
                bowler.reset();
                if (bowler.isLoaded()) {
                    int facing = 0;
                    int kit = 0;
                    int side = 0;
                    // classifyOutcome picks the controller channel for the bowling side; -1 or a
                    // missing innings leaves facing, kit and side at 0.
                    int team = game.classifyOutcome(1, state);
                    if (team != -1 && level != null && level.batsmen != null) {
                        kit = CricketGame.controller.channels[team].entries[level.bowlers[level.bowlerIndex].playerId].slotB;
                        // Flag bit 16 selects facing 0 (otherwise 1) and bit 64 selects side slot
                        // 1 (otherwise 0) for the current bowler's entry.
                        if ((CricketGame.controller.channels[team].entries[level.bowlers[level.bowlerIndex].playerId].flags & 16) != 0) {
                            facing = 0;
                        } else {
                            facing = 1;
                        }
                        if ((CricketGame.controller.channels[team].entries[level.bowlers[level.bowlerIndex].playerId].flags & 64) != 0) {
                            side = 1;
                        } else {
                            side = 0;
                        }
                    }
                    // shotType is derived only when bindStage has set it to -1, so it stays fixed
                    // for the innings: facing 0 gives layout 1, facing 1 gives layout 0.
                    if (shotType == -1) {
                        if (facing == 0) {
                            shotType = 1;
                        } else {
                            shotType = 0;
                        }
                    }
                    bowlerOffset.copyFrom(sideSlots[side].position);
                    if (shotType == 0) {
                        int animation;
                        if (side == 0) {
                            animation = 0;
                        } else {
                            animation = 1;
                        }
                        Rect2 rect = bowler.sprite.getFrameSize(animation, 0);
                        // Mirrors the slot position about the stumps: x' = 2 * anchor.x +
                        // bounds.width - (x + frameWidth). Example: anchor.x 200, bounds width 30,
                        // slot x 66, frame width 40 gives 400 + 30 - 106 = 324.
                        bowlerOffset.x = hud.bowlerAnchor.x - (bowlerOffset.x + rect.width) + hud.bowlerAnchor.x + hud.bounds.width;
                    }
                    if (arrowPanel.isLoaded()) {
                        // Layout 1 mirrors the arrow panel with the same formula; layout 0 keeps
                        // the slot x and instead sets transform 2 on the panel below. Both align
                        // the panel's bottom with the stumps' bottom.
                        if (shotType == 1) {
                            arrowOffset.copyFrom(sideSlots[side].position);
                            Rect2 rect = arrowPanel.getFrameSize(0, 0);
                            arrowOffset.x = hud.bowlerAnchor.x - (arrowOffset.x + rect.width) + hud.bowlerAnchor.x + hud.bounds.width;
                            arrowOffset.y = hud.bowlerAnchor.y + hud.bounds.height - rect.height;
                        } else {
                            arrowOffset.copyFrom(sideSlots[side].position);
                            Rect2 rect = arrowPanel.getFrameSize(0, 0);
                            arrowOffset.y = hud.bowlerAnchor.y + hud.bounds.height - rect.height;
                        }
                        arrowPanel.startAnimation(0, 0, arrowOffset.x, arrowOffset.y, (byte) 1);
                        if (shotType == 0) {
                            arrowPanel.setTransform(0, (byte) 2);
                        }
                        arrowPanel.setVisible(false);
                    }
                    // init runs after the offset is final so the bowler starts at the mirrored or
                    // plain slot position.
                    bowler.init(side, facing, bowlerOffset, 0, kit);
                }
                // Controls are told the layout even when the bowler sprite is not loaded.
                controls.setShotSide(shotType);
                return;
            case 2:
                if (hintText != null) {
                    hintText = null;
                }
                hintText = "";
                hintFlags = 0;
                selected.reset();
                aim.reset();
                meter.reset();
                // All twelve candidates are cleared so prepareCandidates never reuses a previous
                // delivery's shots.
                for (int i = 11; i >= 0; i--) {
                    candidates[i].reset();
                }
                if (meter.isLoaded()) {
                    int facing = 0;
                    int kit = 0;
                    int team = game.classifyOutcome(2, state);
                    if (team != -1 && level != null && level.batsmen != null) {
                        kit = CricketGame.controller.channels[team].entries[level.batsmen[level.batsmanIndex].playerId].slotA;
                        if ((CricketGame.controller.channels[team].entries[level.batsmen[level.batsmanIndex].playerId].flags & 16) != 0) {
                            facing = 0;
                        } else {
                            facing = 1;
                        }
                    }
                    if (hud.mainSprite.isLoaded()) {
                        Rect2 rect = meter.sprite.getFrameSize(0, 0);
                        // Facing 0 stands a quarter of the stumps width right of the anchor;
                        // facing 1 ends its frame at the stumps' middle. Example: anchor.x 200,
                        // stumps width 40, frame width 30 gives x 210 or 200 + 20 - 30 = 190,
                        // always at y 11.
                        if (facing == 0) {
                            tableOrigin.set(hud.anchor.x + (hud.bounds.width >> 2), 11);
                        } else {
                            tableOrigin.set(hud.anchor.x + (hud.bounds.width >> 1) - rect.width, 11);
                        }
                    }
                    // init receives draw coordinates (backdrop origin plus stance offset) while
                    // tableOrigin stays backdrop-relative.
                    Point2 start = new Point2();
                    start.set(backdrop.drawOrigin.x + tableOrigin.x, backdrop.drawOrigin.y + tableOrigin.y);
                    meter.init(facing, start, start, 0, 0, kit);
                    return;
                }
                break;
            case 3:
                return;
            case 4:
                pendingRebound = false;
                break;
            default:
                break;
        }
    }

    /**
     * Loads the bitmaps and sprite textures. With flag set each sprite binds one texture id and
     * fielders 1 to 10 and runner 1 shareFrom index 0; otherwise each loads from an id pair and
     * the others copyFrom index 0. The stumps shadow sprite follows the main stumps sprite either
     * way.
     */
    void setFiltering(boolean flag) {
        // The UI layer image depends on menu item 0 combined with last outcome 1; updateGuideLines
        // uses the same test to widen the hit line.
        if (CricketGame.selectedMenuItem == 0 && CricketGame.lastOutcome == 1) {
            uiLayer.load(20481, null);
        } else {
            uiLayer.load(20480, null);
        }
        tableImage.load(29698, null);
        stripImage.load(29699, null);
        if (flag) {
            backdrop.sprite.bindTexture(11265);
            meter.sprite.bindTexture(1026);
            arrowPanel.bindTexture(1027);
            bowler.sprite.bindTexture(2049);
            keeper.sprite.bindTexture(8193);
            fielders[0].sprite.bindTexture(5121);
            runners[0].sprite.bindTexture(12289);
            for (int i = 10; i > 0; i--) {
                fielders[i].sprite.shareFrom(fielders[0].sprite);
            }
            // This loop runs once, for runner 1 only.
            for (int i = 1; i > 0; i--) {
                runners[1].sprite.shareFrom(runners[0].sprite);
            }
            aimCursor.sprite.bindTexture(10241);
            hud.mainSprite.bindTexture(15361);
            hud.shadowSprite.shareFrom(hud.mainSprite);
            markerPanel.bindTexture(13313);
            controls.sprite.bindTexture(17409);
            return;
        }
        backdrop.sprite.loadTexture(11264, 11265);
        meter.loadTexture(1024, 1026);
        arrowPanel.loadTexture(1025, 1027);
        bowler.loadTexture(2048, 2049);
        keeper.loadTexture(8192, 8193);
        fielders[0].loadTexture(5120, 5121);
        runners[0].loadTexture(12288, 12289);
        for (int i = 10; i > 0; i--) {
            fielders[i].sprite.copyFrom(fielders[0].sprite);
        }
        for (int i = 1; i > 0; i--) {
            runners[1].sprite.copyFrom(runners[0].sprite);
        }
        aimCursor.sprite.loadTexture(10240, 10241);
        hud.mainSprite.loadTexture(15360, 15361);
        hud.shadowSprite.copyFrom(hud.mainSprite);
        markerPanel.loadTexture(13312, 13313);
        controls.sprite.loadTexture(17408, 17409);
    }

    /**
     * Counterpart of setFiltering taking the same flag: true unloads or unbinds, false destroys.
     * Fielder and runner sprite data is released only through index 0, the one that loaded it.
     */
    void releaseResources(boolean flag) {
        uiLayer.destroy();
        tableImage.destroy();
        stripImage.destroy();
        if (flag) {
            meter.unloadTextures();
            arrowPanel.unbindTexture();
            bowler.unloadTextures();
            keeper.unloadTextures();
            fielders[0].unloadTextures();
            runners[0].unloadTextures();
            backdrop.sprite.unbindTexture();
            aimCursor.sprite.unbindTexture();
            hud.mainSprite.unbindTexture();
            hud.shadowSprite.unbindTexture();
            markerPanel.unbindTexture();
            controls.sprite.unbindTexture();
            return;
        }
        meter.destroy();
        arrowPanel.releaseTexture();
        bowler.destroy();
        keeper.destroy();
        fielders[0].destroy();
        runners[0].destroy();
        backdrop.sprite.releaseTexture();
        aimCursor.sprite.releaseTexture();
        hud.mainSprite.releaseTexture();
        hud.shadowSprite.releaseTexture();
        markerPanel.releaseTexture();
        controls.sprite.releaseTexture();
    }

    /**
     * Installs the shared ball and innings and rebuilds the whole stage for them: zeroes offsets,
     * fixes the field centre and play area, rebuilds pockets, side slots and hit areas,
     * re-initialises actors and guide lines, and copies the match settings into controls before
     * placing fielders and runners.
     */
    void bindStage(ProjectileSimulator ball, Innings level) {
        Stage.ball = ball;
        Stage.level = level;
        tableOrigin.set(0, 0);
        arrowOffset.set(0, 0);
        bowlerOffset.set(0, 0);
        keeperOffset.set(0, 0);
        center.x = 298.0F;
        center.y = 267.0F;
        playArea.set(14, 173, 670, 271);
        // -1 lets the next updatePhase(1) derive the bowler layout from the bowler's facing.
        shotType = -1;
        controls.resetScore();
        // reset re-anchors the actors and computes tableOrigin, so it must run before init calls
        // that use it; initHitAreas needs the batsman sprite frame counts.
        reset();
        initTargets();
        initSideSlots();
        initHitAreas();
        aimModeActive = false;
        // The actors are re-initialised at whatever offsets reset computed, starting at animation
        // 0.
        meter.init(0, tableOrigin, tableOrigin, 0, 0, 0);
        arrowPanel.startAt(0, 0, arrowOffset.x, arrowOffset.y);
        bowler.init(0, 0, bowlerOffset, 0, 0);
        keeper.init(0, keeperOffset, 0, 0, 0);
        fired = false;
        updateLimitLine();
        updateGuideLines();
        updateMeterHeights();
        updateAimLine();
        updateViewport();
        // Timing window for frame rescaling and the direct key mapping are restored for each
        // binding.
        speedLimit = 500;
        mode = 1;
        meter.setVisible(true);
        bowler.setVisible(true);
        keeper.setVisible(true);
        controls.setBallsPerOver(CricketGame.ballsPerOver);
        controls.setWickets(CricketGame.startWickets);
        controls.setMatchLength(CricketGame.totalOvers);
        controls.reset();
        // resetFielders reads ballLayout rows and kits; resetRails puts both runners back at their
        // crease ends with no runs.
        resetFielders();
        resetRails();
        // Pushes each runner's placed position into its sprite, rounding to whole pixels.
        for (int i = 1; i >= 0; i--) {
            runners[i].setAnimation(runners[i].state, runners[i].animation, (int) MathUtil.round(runners[i].position.x),
                    (int) MathUtil.round(runners[i].position.y));
        }
        if (CricketGame.lastOutcome == 2) {
            CricketGame.gameView.refresh();
        }
    }

    /**
     * 0 is the keeper, 1 the bowler and 2 the batsman; other values are ignored. setPartEnabled
     * uses the same mapping.
     */
    void setPartVisible(int part, boolean visible) {
        switch (part) {
            case 0:
                keeper.setVisible(visible);
                break;
            case 1:
                bowler.setVisible(visible);
                return;
            case 2:
                meter.setVisible(visible);
                return;
            default:
                break;
        }
    }

    void setPartEnabled(int part, boolean enabled) {
        switch (part) {
            case 0:
                keeper.setEnabled(enabled);
                break;
            case 1:
                bowler.setEnabled(enabled);
                return;
            case 2:
                meter.setEnabled(enabled);
                return;
            default:
                break;
        }
    }

    public int getSelectedPocket() {
        return selected.pocket;
    }

    /**
     * Reports whether the ball touches the region: it tests the ball point first, then the four
     * corners of the viewport, a ball-sized box centred on that point, stopping at the first
     * corner inside.
     */
    public boolean isAimClear(ClipRegion region) {
        Vector2 point = new Vector2();
        point.set(ball.ballRect.x, ball.ballRect.y);
        boolean flag = region.contains(point);
        if (!flag) {
            point.set(viewport.x, viewport.y);
            flag = region.contains(point);
        }
        if (!flag) {
            point.set(viewport.x + viewport.width, viewport.y);
            flag = region.contains(point);
        }
        if (!flag) {
            point.set(viewport.x + viewport.width, viewport.y + viewport.height);
            flag = region.contains(point);
        }
        if (!flag) {
            point.set(viewport.x, viewport.y + viewport.height);
            flag = region.contains(point);
        }
        return flag;
    }

    /**
     * Per-frame step. Phase 0 drives the pitch view: scrolling, batsman stroke states, edge, bat
     * contact, body contact, bowled and keeper. Phase 1 moves fielders and runners. Controls
     * update after either phase unless paused.
     */
    void update(int phase, float dt, long time) {
        switch (phase) {
            case 0:
                if (!paused) {
                    // Taken before meter.update shifts the batsman by the scroll delta, so hit
                    // boxes below use the position at the start of the frame.
                    Point2 meterPos = meter.getPosition();
                    updateViewport();
                    // The backdrop scrolls only while the bowler is in state 1.
                    if (bowler.getState() == 1) {
                        backdrop.update(time);
                    }
                    aimCursor.update(dt, time);
                    meter.update(dt, time, backdrop.scrollDelta);
                    arrowPanel.update(time, 0);
                    // The arrow panel is moved by the scroll delta by hand so it stays fixed
                    // against the backdrop.
                    Point2 arrowPos = arrowPanel.getPosition(0);
                    arrowPos.add(backdrop.scrollDelta);
                    arrowPanel.setPosition(0, arrowPos);
                    keeper.update(dt, time, backdrop.scrollDelta);
                    hud.update(0, time);
                    // record which guide lines the ball has passed
                    if (ball.isMoving()) {
                        // The ball's shadow moves up the screen through strokeLine, batsmanLine,
                        // midLine and stumpsLine in that order; the else-if chain latches at most
                        // one line per frame, so a line skipped in one frame is latched on the
                        // next.
                        if (!passedStrokeLine && ball.shadowRect.y <= (int) strokeLine.start.y) {
                            passedStrokeLine = true;
                        } else if (!passedBatsmanLine && ball.shadowRect.y <= (int) batsmanLine.start.y) {
                            passedBatsmanLine = true;
                        } else if (!passedMidLine && ball.shadowRect.y <= (int) midLine.start.y) {
                            passedMidLine = true;
                        } else if (!passedStumpsLine && ball.shadowRect.y <= (int) stumpsLine.start.y) {
                            passedStumpsLine = true;
                        }
                    }
                    // Once per delivery, on the first bounce while the ball's start time is at
                    // most 0.05, the ball's height where batsmanLine meets aimLine is compared
                    // with edgeLimit from updateMeterHeights; a higher value sets edged, which
                    // later stops a catch from counting.
                    if (!controls.edged && ball.getBounceCount() == 1 && ball.getStartTime() <= 0.05F) {
                        float[] height = {0.0F};
                        Vector2 crossing = Segment.intersection(batsmanLine, aimLine);
                        ball.timeAt(crossing, height);
                        controls.edgeHeight = height[0];
                        if (height[0] > controls.edgeLimit) {
                            controls.edged = true;
                            controls.edgeShown = true;
                        }
                    }
                    // Outcomes 3, 16 and 32 reveal the controls sprite only once the stumps
                    // animation has settled.
                    if ((controls.outcome == 3 || controls.outcome == 16 || controls.outcome == 32) && hud.isSettled()) {
                        controls.sprite.setVisible(true);
                    }
                    if (bowler.getState() == 1) {
                        bowler.update(dt, time);
                    }
                    // Batsman states: 0 stance, 1 walking into position, 2 playing a stroke.
                    switch (meter.getState()) {
                        case 0:
                            elapsed = 0.0F;
                            // In state 1 the stroke starts by itself once the ball clock is within
                            // 0.05 of the selected start, with its frames stretched to the time
                            // left.
                            if (state == 1 && selected.pocket != -1 && controls.ready && isInTime(ball.getTime())) {
                                scaleFrameTimes(selected.timing - ball.getTime(), selected.pocket);
                                meter.startAnimation(2, selected.pocket, meterPos);
                            }
                            break;
                        case 1:
                            if (aimCursor.dragging) {
                                elapsed += dt;
                                // A human batsman (state other than 1 without auto-advance) waits
                                // here, and any batsman is sent back to stance after 3 s;
                                // otherwise the batsman keeps walking toward the selected
                                // position.
                                if (state != 1 && !GameScreen.autoAdvance || !(elapsed < 3.0F)) {
                                    if (elapsed >= 3.0F) {
                                        boolean idle = false;
                                        // Returning to stance needs the batsman idle (animation 0)
                                        // or the current step finished; from a step it switches to
                                        // stance and re-places the contact regions, from stance it
                                        // only rewinds.
                                        if (meter.getAnimation() == 0) {
                                            idle = true;
                                        } else if (meter.hasFinished()) {
                                            idle = true;
                                        }
                                        if (idle) {
                                            int animation = meter.getAnimation();
                                            if (animation != 0) {
                                                elapsed = 0.0F;
                                                Point2 offset = meter.getAnimationOffset(0, animation);
                                                meter.startAnimation(0, 0, offset);
                                                offset.add(backdrop.worldOffset);
                                                placeCandidates(offset);
                                                break;
                                            }
                                            meter.resetTo(0);
                                        }
                                    }
                                    break;
                                }
                                // A step still playing is left to finish before the next one is
                                // chosen.
                                if (meter.getAnimation() != 0 && !meter.hasFinished()) {
                                    break;
                                }
                                Point2 goal = new Point2();
                                goal.x = (int) selected.position.x;
                                goal.y = (int) selected.position.y;
                                Vector2 current = new Vector2();
                                current.x = meter.getPosition().x;
                                current.y = meterPos.y;
                                Rect2 step = meter.sprite.getFrameOffset(10, 0, meter.sprite.getLastFrame(10));
                                // The batsman steps while more than half a step from the goal.
                                // Example: step width 12 gives a threshold of 6; goal x 100 with
                                // current x 110 is 10 away, goal is left, so facing 0 plays step
                                // 10 and facing 1 plays 11.
                                if (MathUtil.abs(goal.x - current.x) > step.x >> 1) {
                                    if (goal.x < current.x) {
                                        if (meter.getFacing() == 0) {
                                            meter.startAnimation(1, 10, meter.getAnimationOffset(10, 0));
                                        } else {
                                            meter.startAnimation(1, 11, meter.getAnimationOffset(11, 0));
                                        }
                                    } else if (meter.getFacing() == 0) {
                                        meter.startAnimation(1, 11, meter.getAnimationOffset(11, 0));
                                    } else {
                                        meter.startAnimation(1, 10, meter.getAnimationOffset(10, 0));
                                    }
                                } else {
                                    // Close enough: switch to stance and move the contact regions
                                    // to the new position in world coordinates.
                                    elapsed = 0.0F;
                                    Point2 offset = meter.getAnimationOffset(0, meter.getAnimation());
                                    meter.startAnimation(0, 0, offset);
                                    offset.add(backdrop.worldOffset);
                                    placeCandidates(offset);
                                }
                                break;
                            }
                            elapsed = 0.0F;
                            break;
                        case 2:
                            // Stroke playing. The region whose stroke frame equals the current
                            // frame becomes the active contact region; the loop runs downward, so
                            // with duplicates the lowest index wins.
                            if (!aimModeActive) {
                                if (selected.pocket != -1) {
                                    int frame = meter.getFrame();
                                    int count = pockets[selected.pocket].regionCount;
                                    selected.regionIndex = -1;
                                    selected.targetFrame = -1;
                                    for (int i = count - 1; i >= 0; i--) {
                                        if (frame == pockets[selected.pocket].frames[i]) {
                                            selected.regionIndex = i;
                                            selected.targetFrame = frame;
                                            meter.setTargetFrame(frame);
                                        }
                                    }
                                }
                                // Clearing lastSlot makes the next prepareCandidates pick at
                                // random rather than repeat this pocket.
                                setLastSlot(-1);
                                // When the stroke ends, aim mode starts once and the scene manager
                                // is reset; the batsman returns to stance only after its progress
                                // reaches 1.
                                if (meter.hasFinished()) {
                                    if (!aimModeActive) {
                                        aimModeActive = true;
                                        CricketGame.sceneManager.reset();
                                    }
                                    if (CricketGame.sceneManager.getProgress() >= 1.0F) {
                                        meter.setAnimation(0, 0, tableOrigin.x + backdrop.drawOrigin.x, tableOrigin.y + backdrop.drawOrigin.y);
                                    }
                                    break;
                                }
                                // Bat contact is probed only before any other outcome and only on
                                // the stroke's key frame or during animation 7.
                                if (!lbw && !ballHitBatsman && !strokeDone && !hud.hit && !controls.hasResult(128)
                                        && (meter.isAtKeyFrame() || meter.getAnimation() == 7)) {
                                    boolean hit = false;
                                    // Contact needs the ball past strokeLine and an active region
                                    // that the ball box touches; the alwaysHit and autoAdvance
                                    // flags together force contact before stumpsLine unless the
                                    // region index is 6.
                                    if (passedStrokeLine && selected.regionIndex != -1) {
                                        hit = isAimClear(selected.regions[selected.regionIndex]);
                                        if (GameScreen.alwaysHit && GameScreen.autoAdvance && !passedStumpsLine && selected.regionIndex != 6) {
                                            hit = true;
                                        }
                                    }
                                    if (hit) {
                                        // Pocket 7 makes no hit sound.
                                        if (SoundPlayer.enabled && selected.pocket != 7) {
                                            game.audioPlayer.playSound((byte) 3);
                                        }
                                        ball.setActive(true);
                                        ball.setVisible(true);
                                        ball.setDamping(3.0F);
                                        // Pockets 6, 7 and 9 redirect the ball with the aim
                                        // velocity; all others deflect, possibly with the
                                        // slot-pattern bonus.
                                        if (selected.pocket != 7 && selected.pocket != 6 && selected.pocket != 9) {
                                            int roll = CricketGame.randomRange(1, 10);
                                            if (checkSlotPattern(1)) {
                                                int[] angles = {47, 32, 25};
                                                float[] boosts = {2.0F, 1.5F, 1.8F};
                                                if (meter.getFacing() == 0) {
                                                    // Bonus: roll % 3 picks an angle and factor.
                                                    // Example: roll 4 gives index 1, so facing 0 adds 32
                                                    // degrees and multiplies speed by 1.5, while facing
                                                    // 1 subtracts 32 and multiplies by 1.5 * 0.65 =
                                                    // 0.975.
                                                    ball.heading += (float) angles[roll % 3];
                                                    ball.speed = boosts[roll % 3] * ball.speed;
                                                } else {
                                                    ball.heading -= (float) angles[roll % 3];
                                                    ball.speed = boosts[roll % 3] * 0.65F * ball.speed;
                                                }
                                                // Keeps the heading in 0..360 after the bonus turn;
                                                // a single wrap is enough for turns of at most 47
                                                // degrees.
                                                if (ball.heading > 360.0F) {
                                                    ball.heading = ball.heading - 360.0F;
                                                } else if (ball.heading < 0.0F) {
                                                    ball.heading = ball.heading + 360.0F;
                                                }
                                                // The bonus also lifts elevation by 5 degrees before
                                                // the ball is deflected with its own boosted values.
                                                ball.elevation += 5.0F;
                                                ball.deflect(ball.speed, ball.elevation, ball.heading);
                                            } else {
                                                ball.deflect(aim.speed, aim.elevation, aim.heading);
                                            }
                                        } else {
                                            // Pocket 7 also stops the ball bouncing after the
                                            // redirect.
                                            ball.redirect(aim.speed, aim.elevation, aim.heading);
                                            if (selected.pocket == 7) {
                                                ball.setBounceEnabled(false);
                                            }
                                        }
                                        // strokeDone blocks further contact, body contact, the
                                        // bowled test and the keeper for this delivery.
                                        strokeDone = true;
                                        shotPending = false;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Body contact is tested only while the ball is between batsmanLine and
                    // midLine, the batsman is in stance or stroke, and no other outcome has
                    // happened.
                    if (passedBatsmanLine && !passedMidLine && !controls.isOver() && (meter.getState() == 0 || meter.getState() == 2)
                            && !strokeDone && !hud.hit && !lbw && !ballHitBatsman) {
                        boolean deflected = false;
                        // The primary box for the batsman's current animation and frame, placed at
                        // the start-of-frame position, must touch both the ball box and the stumps
                        // bounds.
                        Rect2 body = hitAreas[meter.getAnimation()].getPrimaryBox(meter.getFrame(), meterPos);
                        if (body != null && CricketGame.rectsIntersect(viewport, body) && CricketGame.rectsIntersect(hud.bounds, body)) {
                            deflected = true;
                            // If the delivery was projected to hit the stumps this is leg-before:
                            // result 32, no runs, controls phase 3, then a popup or a sound chosen
                            // by state.
                            if (onTarget) {
                                lbw = true;
                                controls.addResult(32);
                                controls.setRuns(0);
                                controls.setPhase(3);
                                if (controls.hasResult(32)) {
                                    if (Popup.active) {
                                        Popup.getInstance().show();
                                    } else {
                                        if (getState() == 0 && SoundPlayer.enabled) {
                                            game.audioPlayer.playSound((byte) 2);
                                        }
                                        if (getState() == 1 && SoundPlayer.enabled) {
                                            game.audioPlayer.playSound((byte) 1);
                                        }
                                    }
                                }
                            }
                            // Any body contact in line with the stumps blocks later bat contact
                            // even when it is not leg-before.
                            ballHitBatsman = true;
                        } else {
                            // For a delivery on target, pockets 1, 2, 3 and 8 skip the secondary
                            // box; otherwise touching it counts as a deflection off the batsman.
                            boolean skip = false;
                            if (onTarget) {
                                switch (selected.pocket) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 8:
                                        deflected = false;
                                        skip = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (!skip) {
                                Rect2 edge = hitAreas[meter.getAnimation()].getSecondaryBox(meter.getFrame(), meterPos);
                                if (edge != null && CricketGame.rectsIntersect(viewport, edge)) {
                                    deflected = true;
                                    ballHitBatsman = true;
                                }
                            }
                        }
                        // A deflection sends the ball off at fixed speed 80, elevation 15 and
                        // heading 300 with bouncing disabled.
                        if (deflected) {
                            ball.setDamping(3.0F);
                            ball.redirect(80.0F, 15.0F, 300.0F);
                            ball.setBounceEnabled(false);
                        }
                    }
                    switch (bowler.getState()) {
                        case 1:
                            // The bowler's key frame releases the ball, shows the keeper and lets
                            // the stroke start.
                            if (bowler.isAtKeyFrame()) {
                                ball.setVisible(true);
                                ball.setActive(true);
                                keeper.setVisible(true);
                                controls.ready = true;
                            }
                            // Bowled test after the ball passes stumpsLine with no other outcome.
                            if (passedStumpsLine && !strokeDone && !lbw && !ballHitBatsman) {
                                int zone = aimCursor.zone / 10;
                                // Cursor zones 30 to 49 never bowl; otherwise a delivery projected
                                // on target or a ball box over the stumps sets result 2.
                                if (!hud.hit && zone != 3 && zone != 4 && (onTarget || hud.overlaps(viewport))) {
                                    hud.hit = true;
                                    controls.addResult(2);
                                    controls.setPhase(3);
                                    // randomBelow(79) % 3 + 2 picks stumps animation 2, 3 or 4.
                                    hud.hitAnimation = CricketGame.randomBelow(79) % 3 + 2;
                                    hud.mainSprite.startAt(hud.hitAnimation, 0, hud.anchor.x + backdrop.drawOrigin.x,
                                            hud.anchor.y + backdrop.drawOrigin.y);
                                    if (controls.hasResult(2)) {
                                        if (Popup.active) {
                                            Popup.getInstance().show();
                                        } else {
                                            if (getState() == 0 && SoundPlayer.enabled) {
                                                game.audioPlayer.playSound((byte) 2);
                                            }
                                            if (getState() == 1 && SoundPlayer.enabled) {
                                                game.audioPlayer.playSound((byte) 1);
                                            }
                                        }
                                    }
                                }
                            }
                            bowler.hasFinished();
                            break;
                        default:
                            break;
                    }
                    switch (keeper.getState()) {
                        case 0:
                            // The keeper moves once the ball has passed batsmanLine and is still
                            // above stumpsLine, provided nothing else stopped the delivery.
                            if (ball.getPosition().y < stumpsLine.start.y && passedBatsmanLine && keeper.isReady() && !strokeDone
                                    && !ballHitBatsman && !hud.hit && !controls.ended) {
                                sendKeeper();
                            }
                            break;
                        case 1:
                        case 2:
                            // During the keeper's take the ball is taken out of play once it
                            // passes stumpsLine.
                            if (passedStumpsLine) {
                                ball.setActive(false);
                            }
                            keeper.isAtKeyFrame();
                            keeper.hasFinished();
                            break;
                        default:
                            break;
                    }
                    // A struck ball that climbs above a quarter of the stumps line's y is taken
                    // out of the pitch view.
                    if (ball.getVisible() && ball.isMoving()) {
                        if (ball.getPosition().y < stumpsLine.start.y / 4.0F && passedBatsmanLine && strokeDone && !ballHitBatsman && !hud.hit
                                && !controls.ended) {
                            ball.setActive(false);
                        }
                    }
                }
                break;
            case 1:
                if (!paused) {
                    updateFielders(dt, time);
                    updateRunners(dt, time);
                }
                break;
            default:
                break;
        }
        // Controls keep updating after both phases unless the stage is paused.
        if (!paused) {
            controls.update(time);
        }
    }

    /**
     * Decides whether this ball's slotPattern value is one of the bonus values. It returns false
     * once ballIndex passes lastBall. Example for kind 1: a batsman on 10 runs with value 11
     * matches; on 15 or more runs with at most 6 wickets only 9 matches. Within this class only
     * kind 1 is requested, from the stroke in update.
     */
    public boolean checkSlotPattern(int kind) {
        if (controls.ballIndex > controls.lastBall) {
            return false;
        }
        boolean match = false;
        switch (kind) {
            case 0:
                // Kind 0 uses 20 runs as the threshold, with 13 for set batsmen and 2 or 15
                // otherwise.
                if (level.batsmen[level.batsmanIndex].runs >= 20 && level.wickets <= 6) {
                    if (slotPattern[controls.ballIndex] == 13) {
                        match = true;
                    }
                    break;
                }
                if (slotPattern[controls.ballIndex] != 2 && slotPattern[controls.ballIndex] != 15) {
                    break;
                }
                match = true;
                break;
            case 1:
                if (level.batsmen[level.batsmanIndex].runs >= 15 && level.wickets <= 6) {
                    if (slotPattern[controls.ballIndex] == 9) {
                        match = true;
                    }
                    break;
                }
                if (slotPattern[controls.ballIndex] != 4 && slotPattern[controls.ballIndex] != 11) {
                    break;
                }
                match = true;
                break;
            default:
                break;
        }
        return match;
    }

    /**
     * Lets the player nudge the batsman one step left or right, or settle back to stance, while
     * elapsed is at most 3 s.
     */
    public void steerAim(int key) {
        if (elapsed <= 3.0F) {
            Vector2 current = new Vector2();
            Point2 meterPos = meter.getPosition();
            current.x = meterPos.x;
            current.y = meterPos.y;
            Rect2 step = meter.sprite.getFrameOffset(10, 0, meter.sprite.getLastFrame(10));
            boolean stepLeft = false;
            boolean stepRight = false;
            // Keys 2/20 and 5/22 step in screen directions, so the logical left and right swap
            // with facing; 8/21/27 return to stance.
            switch (key) {
                case 2:
                case 20:
                    if (meter.getFacing() == 0) {
                        stepLeft = true;
                        break;
                    }
                    stepRight = true;
                    break;
                case 5:
                case 22:
                    if (meter.getFacing() == 0) {
                        stepRight = true;
                        break;
                    }
                    stepLeft = true;
                    break;
                case 8:
                case 21:
                case 27: {
                    int animation = meter.getAnimation();
                    if (animation != 0) {
                        elapsed = 0.0F;
                        Point2 offset = meter.getAnimationOffset(0, animation);
                        meter.startAnimation(0, 0, offset);
                        offset.add(backdrop.worldOffset);
                        placeCandidates(offset);
                        break;
                    }
                    meter.resetTo(0);
                    break;
                }
                default:
                    break;
            }
            // A step starts only when the batsman is idle and at least one step width remains
            // before the limit line. Since the limit spans two steps each side of the stance
            // origin, at most two steps are possible each way.
            if (stepLeft && (meter.getAnimation() == 0 || meter.hasFinished())) {
                if (meter.getFacing() == 0) {
                    if (current.x - limitLine.start.x >= step.x) {
                        meter.startAnimation(1, 10, meter.getAnimationOffset(10, 0));
                    }
                } else if (limitLine.end.x - current.x >= step.x) {
                    meter.startAnimation(1, 10, meter.getAnimationOffset(10, 0));
                }
            }
            if (stepRight && (meter.getAnimation() == 0 || meter.hasFinished())) {
                if (meter.getFacing() == 0) {
                    if (limitLine.end.x - current.x >= step.x) {
                        meter.startAnimation(1, 11, meter.getAnimationOffset(11, 0));
                    }
                } else if (current.x - limitLine.start.x >= step.x) {
                    meter.startAnimation(1, 11, meter.getAnimationOffset(11, 0));
                }
            }
        }
    }

    /**
     * Field-view step: a crossing of the boundary scan line ends chasing; otherwise a pending pick
     * chooses a chaser, else fielders move for the current phase. Sprites are positioned every
     * frame either way.
     */
    public void updateFielders(float dt, long time) {
        if (!checkBoundary()) {
            if (ballSelected) {
                chooseFielder();
                // After the pick the fielding phase becomes 1 (chase).
                setBallState(fielders[0], 1);
            } else {
                moveFielders(dt, time);
            }
        } else {
            ball.setBounceEnabled(false);
            // A boundary is scored only once the ball has stopped: result 256 gives 4 runs and 512
            // gives 6, and the ball is then hidden.
            if (ball.isFinished()) {
                if (controls.hasResult(256)) {
                    controls.setRuns(4);
                } else if (controls.hasResult(512)) {
                    controls.setRuns(6);
                }
                ball.setActive(false);
                ball.setVisible(false);
            }
            resetIdleFielders();
        }
        positionFielders(dt, time);
    }

    /**
     * Places every fielder on its ballLayout row, faces it toward the focus, resets its timers and
     * flags and applies its kit.
     */
    public void resetFielders() {
        Vector2 focus = new Vector2();
        // In phase 7 fielders face (345, 191) instead of the field centre.
        if (Fielder.phase == 7) {
            focus.set(345.0F, 191.0F);
        } else {
            focus.copyFrom(center);
        }
        for (int i = 10; i >= 0; i--) {
            fielders[i].placeAt(ballLayout[i][0], ballLayout[i][1]);
            fielders[i].facing = ProjectileSimulator.angleBetween(fielders[i].home, focus);
            fielders[i].zone = ballLayout[i][2];
            fielders[i].index = i;
            fielders[i].setIdle(true);
            fielders[i].waitTime = 0.0F;
            fielders[i].started = false;
            int kit;
            // In state 1 kits follow channel 0 in batting order; otherwise channel 1 entries in
            // index order.
            if (state == 1) {
                kit = CricketGame.controller.channels[0].entries[CricketGame.battingOrder[i]].slotC;
            } else {
                kit = CricketGame.controller.channels[1].entries[i].slotC;
            }
            fielders[i].setSkin(kit);
        }
        // Clears the shared fielding latches and the boundary-clamp flag for a new ball.
        Fielder.fielded = false;
        Fielder.delay = 0.0F;
        aimHit = false;
    }

    /**
     * Puts both runners back at their crease ends with the pose from railLimits and clears the run
     * count and stop flag.
     */
    public void resetRails() {
        for (int i = 1; i >= 0; i--) {
            runners[i].place(railLimits[i][0], railLimits[i][1], 0, railLimits[i][2]);
        }
        Runner.runs = 0;
        Runner.stopped = false;
    }

    /**
     * Converts each fielder's world position to a top-left screen position and advances its
     * animation. Example: x 300 and width 15 give 300 - 7 - 231 = 62 (integer halving); y 200 with
     * height 20 gives 200 - 10 - 134 = 56.
     */
    public void positionFielders(float dt, long time) {
        for (int i = 0; i < fielders.length; i++) {
            int x = (int) MathUtil.round(fielders[i].position.x - (int) fielders[i].width / 2 - cameraOffset.x);
            float y = fielders[i].position.y;
            int screenY = (int) MathUtil.round(y - (int) Fielder.height / 2 - cameraOffset.y);
            fielders[i].sprite.setPosition(fielders[i].animation, x, screenY);
            fielders[i].update(dt, time);
        }
    }

    /**
     * Draws the mini-map image and one 2x2 dot per fielder. The map is rotated: field y becomes
     * map x measured back from 66, and field x becomes map y.
     */
    public void drawMiniMap(int x, int y) {
        Rect2 dot = new Rect2();
        int left = x - 3;
        int top = y - 3;
        CricketGame.canvas.drawRegion(tableImage, left, top, 0, 0, tableImage.getWidth(), tableImage.getHeight(), 0, 2);
        for (int i = 0; i < 11; i++) {
            // Example: home (216, 219) with Fielder.height 20 gives x offset 200 * 10 / 100 = 20
            // and y offset 40; 40 + 10 < 95 so it becomes 120, then 12, and the dot sits at (left
            // + 54, top + 20).
            offsetX[i] = (int) fielders[i].home.x - 16;
            offsetY[i] = (int) fielders[i].home.y - 179;
            offsetX[i] = offsetX[i] * 10 / 100;
            if (offsetY[i] + ((int) Fielder.height >> 1) < 95) {
                offsetY[i] = offsetY[i] * 3;
            } else {
                offsetY[i] = 333 + (offsetY[i] - 95) * 2;
            }
            offsetY[i] = offsetY[i] * 10 / 100;
            // Dots are filled with -1, opaque white.
            dot.set(66 - offsetY[i] + left, offsetX[i] + top, 2, 2);
            CricketGame.canvas.fillRect(dot, -1, true);
        }
    }

    // one hint line per set flag bit
    public void buildHintText() {
        if (hintText != null) {
            hintText = null;
        }
        hintText = "";
        // bit is 2 to the power i, so flag bit i maps to message 188 + i. Example: hintFlags 5
        // (bits 1 and 4) yields messages 188 and 190 on two lines.
        for (int i = 0; i < 5; i++) {
            byte bit = 1;
            for (int j = 0; j < i; j++) {
                bit *= 2;
            }
            if ((hintFlags & bit) == bit) {
                if (hintText != "") {
                    hintText = hintText.concat("\n");
                }
                hintText = hintText.concat(CricketGame.messagesA[188 + i]);
            }
        }
    }

    public String getHintText() {
        return hintText;
    }

    /**
     * Moves fielders for the current fielding phase: 1 chase, 2 field or catch, 3 throw in, 7 walk
     * back to positions; other phases do nothing.
     */
    public void moveFielders(float dt, long time) {
        switch (Fielder.phase) {
            case 1:
                for (int i = 0; i < fielders.length; i++) {
                    if (fielders[i].chasing && !Fielder.fielded) {
                        runFielder(fielders[i], dt);
                    }
                    // When a looping animation ends it restarts, and the y offset difference
                    // between the old and new animation is added so the figure does not jump.
                    if (fielders[i].hasFinished() && fielders[i].animated) {
                        int previous = fielders[i].animation;
                        fielders[i].setAnimation(fielders[i].state, fielders[i].animation, (int) fielders[i].position.x,
                                (int) fielders[i].position.y);
                        int shift = fielders[i].sprite.getYOffsetDelta(fielders[i].animation, previous);
                        fielders[i].position.y += (float) shift;
                        fielders[i].screenPos.y += shift;
                    }
                }
                return;
            // Fielding: when the pick-up animation ends, a catching fielder makes a catch (result
            // 4, no runs, phase 4) unless the ball was edged or dropped, in which case the fielder
            // throws; a non-catching fielder throws unless a catch has already happened.
            case 2:
                for (int i = 0; i < fielders.length; i++) {
                    fielders[i].sprite.rewind(fielders[i].animation);
                    if (fielders[i].hasFinished() && fielders[i].animated) {
                        if (!controls.isOver() && fielders[i].catching) {
                            if (!controls.edged && !controls.dropped) {
                                controls.addResult(4);
                                Fielder.caught = true;
                                controls.setRuns(0);
                                setBallState(fielders[i], 4);
                            } else {
                                setBallState(fielders[i], 3);
                            }
                        } else if (!Fielder.caught) {
                            setBallState(fielders[i], 3);
                        }
                    }
                }
                return;
            case 3:
                for (int i = 0; i < fielders.length; i++) {
                    // The throw is released once the throwing animation reaches frame 2, only once
                    // per ball (Fielder.thrown).
                    if (fielders[i].getFrame() >= 2 && fielders[i].animated && !Fielder.thrown && Fielder.fielded && fielders[i].state == 3) {
                        int previous = fielders[i].animation;
                        fielders[i].setIdle(true);
                        fielders[i].sprite.setPosition(fielders[i].animation, (int) (fielders[i].position.x - cameraOffset.x),
                                (int) (fielders[i].position.y - cameraOffset.y));
                        int shift = fielders[i].sprite.getYOffsetDelta(fielders[i].animation, previous);
                        fielders[i].position.y += (float) shift;
                        fielders[i].screenPos.y += shift;
                        throwBack(fielders[i]);
                        Fielder.thrown = true;
                        // The fielder with index 0 then runs to just short of the centre, 5 left
                        // and 10 above it, to receive the throw.
                        for (int j = 0; j < fielders.length; j++) {
                            if (fielders[j].index == 0) {
                                fielders[j].waitTime = 0.0F;
                                fielders[j].destination.set(center.x - 5.0F, center.y - 10.0F);
                                fielders[j].chasing = true;
                                fielders[j].distanceToTarget = ProjectileSimulator.distance(fielders[j].position, fielders[j].destination);
                                fielders[j].heading = ProjectileSimulator.angleBetween(fielders[j].position, fielders[j].destination);
                                // delay is the throw's remaining flight time in real seconds minus
                                // 1, so runFielder lets the receiver start late enough to arrive
                                // about a second early.
                                Fielder.delay = (ball.getFlightTime() - ball.getStartTime()) / ball.getTimeScale() - 1.0F;
                            }
                        }
                    }
                    // The receiver keeps running until it arrives, then faces the ball's target
                    // point and leaves idle.
                    if (fielders[i].index == 0 && Fielder.thrown) {
                        if (fielders[i].chasing) {
                            runFielder(fielders[i], dt);
                            if (fielders[i].hasFinished() && fielders[i].animated) {
                                fielders[i].setAnimation(fielders[i].state, fielders[i].animation, (int) fielders[i].position.x,
                                        (int) fielders[i].position.y);
                            }
                        }
                        if (fielders[i].arrived) {
                            fielders[i].facing = ProjectileSimulator.angleBetween(fielders[i].position, ball.getTargetPoint());
                            fielders[i].setIdle(false);
                        }
                    }
                }
                return;
            case 5:
                return;
            case 6:
                return;
            // Walking back: fielders run to their destinations and, on arrival, face the centre
            // and go idle.
            case 7:
                for (int i = 0; i < fielders.length; i++) {
                    if (fielders[i].chasing && !Fielder.fielded) {
                        runFielder(fielders[i], dt);
                    }
                    if (fielders[i].hasFinished() && fielders[i].animated) {
                        int previous = fielders[i].animation;
                        fielders[i].setAnimation(fielders[i].state, fielders[i].animation, (int) fielders[i].position.x,
                                (int) fielders[i].position.y);
                        int shift = fielders[i].sprite.getYOffsetDelta(fielders[i].animation, previous);
                        fielders[i].position.y += (float) shift;
                        fielders[i].screenPos.y += shift;
                    }
                    if (fielders[i].arrived) {
                        fielders[i].facing = ProjectileSimulator.angleBetween(fielders[i].position, center);
                        fielders[i].setIdle(true);
                    }
                }
                break;
            case 8:
                return;
            default:
                break;
        }
    }

    /**
     * Switches the shared fielding phase and applies its entry action: 2 field the ball, 3 throw,
     * 4 hold the catch pose, 5 re-arm a fresh chase, 7 walk back to positions. Every call ends
     * with Fielder.phase set to the given phase, including values with no action such as 1.
     */
    public void setBallState(Fielder fielder, int phase) {
        switch (phase) {
            case 2:
                startCatch(fielder);
                if (!ball.isFinished() && ball.getBounceCount() <= 2) {
                    int skill = fielder.getSkill();
                    byte roll = (byte) CricketGame.randomBelow(79);
                    int range;
                    switch (skill) {
                        case 0:
                            range = 12;
                            break;
                        case 1:
                            range = 8;
                            break;
                        default:
                            range = 5;
                            break;
                    }
                    switch (roll % range) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                        case 11:
                            Fielder.fumbled = false;
                            break;
                        default:
                            Fielder.fumbled = false;
                            break;
                    }
                    Fielder.fielded = true;
                    ball.setVisible(false);
                    ball.setActive(false);
                    break;
                }
                // A ball that has stopped or bounced more than twice is simply fielded, with no
                // roll.
                Fielder.fumbled = false;
                Fielder.fielded = true;
                ball.setVisible(false);
                ball.setActive(false);
                break;
            // Throw: the y shift keeps the feet in place while the throwing animation replaces the
            // previous one.
            case 3: {
                int previous = fielder.animation;
                fielder.throwBall();
                int shift = fielder.sprite.getYOffsetDelta(fielder.animation, previous);
                fielder.position.y += (float) shift;
                fielder.screenPos.y += shift;
                break;
            }
            case 4: {
                int previous = fielder.animation;
                fielder.setIdle(false);
                int shift = fielder.sprite.getYOffsetDelta(fielder.animation, previous);
                fielder.position.y += (float) shift;
                fielder.screenPos.y += shift;
                break;
            }
            // Re-arms the chase: the fielder is hidden, its chase flags and timers cleared, its
            // home moved to where it stands, and ballSelected set so chooseFielder runs again.
            case 5:
                ballSelected = true;
                Fielder.fielded = false;
                fielder.setVisible(false);
                fielder.started = false;
                fielder.chasing = false;
                fielder.arrived = false;
                fielder.setIdle(true);
                fielder.waitTime = 0.0F;
                Fielder.delay = 0.0F;
                fielder.home.copyFrom(fielder.position);
                break;
            // Walking back: the new phase is set before arrangeFielders, and the pick flag is
            // dropped.
            case 7:
                Fielder.phase = phase;
                arrangeFielders();
                ballSelected = false;
                break;
            default:
                break;
        }
        Fielder.phase = phase;
    }

    /**
     * Assigns a chaser when the ball is not yet fielded and a pick is pending. It tries a direct
     * catch at the landing point, then an intercept at sampled path points, then the rest point;
     * finally it sets how long the runners may run.
     */
    void chooseFielder() {
        if (!Fielder.fielded) {
            if (ballSelected) {
                // Ten {x, y, time} samples of the ball's path, used by the second pass.
                float[][] path = new float[10][3];
                ball.getPathSamples(path);
                int assigned = 0;
                target = clampTarget(ball.getLandingPoint());
                for (int i = 0; i < fielders.length; i++) {
                    fielders[i].distanceToTarget = ProjectileSimulator.distance(fielders[i].position, target);
                    fielders[i].heading = ProjectileSimulator.angleBetween(fielders[i].position, target);
                }
                Fielder.sortByDistance(fielders);
                Vector2 reach = new Vector2();
                // reach is a point as far from fielder 0's home as it can run before the ball
                // lands, so reachDistance approximates that running distance. Example: 1.2 s left
                // in real time at speed 50 gives about 60 units; the first available fielder
                // closer than that to the landing point is sent to catch.
                reach.x = fielders[0].home.x - (ball.getFlightTime() - ball.getStartTime()) / ball.getTimeScale() * Fielder.speed
                        * MathUtil.sin(fielders[0].heading);
                reach.y = fielders[0].home.y + (ball.getFlightTime() - ball.getStartTime()) / ball.getTimeScale() * Fielder.speed
                        * MathUtil.cos(fielders[0].heading);
                float reachDistance = ProjectileSimulator.distance(fielders[0].position, reach);
                // Fielders are tested in the order sortByDistance left them; only one is sent, and
                // it catches unless the phase is 5.
                for (int i = 0; i < fielders.length; i++) {
                    if (reachDistance > fielders[i].distanceToTarget && fielders[i].isAvailable()) {
                        Runner.runTime = (ball.getFlightTime() - ball.getStartTime()) / ball.getTimeScale();
                        fielders[i].chasing = true;
                        if (ballSelected && Fielder.phase != 5) {
                            fielders[i].catching = true;
                        } else {
                            fielders[i].catching = false;
                        }
                        fielders[i].destination.copyFrom(target);
                        assigned++;
                        break;
                    }
                }
                // Second pass: for samples 1 to 9, the first available fielder that can reach the
                // clamped sample before the ball gets there is sent to field it without catching;
                // an available fielder already chasing ends the scan for that sample.
                if (assigned <= 0) {
                    boolean found = false;
                    for (int sample = 1; sample < 10 && !found; sample++) {
                        Vector2 point = new Vector2();
                        point.set(path[sample][0], path[sample][1]);
                        float time = path[sample][2];
                        target = clampTarget(point);
                        for (int j = 0; j < fielders.length; j++) {
                            if (!fielders[j].chasing) {
                                fielders[j].distanceToTarget = ProjectileSimulator.distance(fielders[j].position, target);
                                fielders[j].heading = ProjectileSimulator.angleBetween(fielders[j].position, target);
                            }
                        }
                        Fielder.sortByDistance(fielders);
                        for (int j = 0; j < fielders.length; j++) {
                            if (fielders[j].isAvailable()) {
                                if (fielders[j].chasing) {
                                    break;
                                }
                                // A fielder facing almost opposite its heading (difference mod 180
                                // above 170) gets its heading recomputed toward the clamped point.
                                if ((int) MathUtil.abs(fielders[j].facing - fielders[j].heading) % 180 > 170) {
                                    float runTime = (time - ball.getStartTime()) / ball.getTimeScale();
                                    if (runTime > Math.abs(fielders[j].distanceToTarget / Fielder.speed)) {
                                        Runner.runTime = runTime;
                                        fielders[j].chasing = true;
                                        found = true;
                                        assigned++;
                                        fielders[j].destination.copyFrom(clampTarget(point));
                                        fielders[j].heading = ProjectileSimulator.angleBetween(fielders[j].position, fielders[j].destination);
                                        fielders[j].catching = false;
                                        break;
                                    }
                                } else {
                                    float runTime = (time - ball.getStartTime()) / ball.getTimeScale();
                                    if (runTime > Math.abs(fielders[j].distanceToTarget / Fielder.speed)) {
                                        Runner.runTime = runTime;
                                        fielders[j].chasing = true;
                                        found = true;
                                        assigned++;
                                        fielders[j].destination.copyFrom(target);
                                        fielders[j].catching = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Third pass: send the nearest available fielder to the clamped rest point.
                // runTime is the larger of the time until the ball stops and the fielder's running
                // time.
                if (assigned <= 0) {
                    target = clampTarget(ball.getRestPoint());
                    for (int j = 0; j < fielders.length; j++) {
                        if (!fielders[j].chasing) {
                            fielders[j].distanceToTarget = ProjectileSimulator.distance(fielders[j].position, target);
                            fielders[j].heading = ProjectileSimulator.angleBetween(fielders[j].position, target);
                        }
                    }
                    Fielder.sortByDistance(fielders);
                    ProjectileSimulator.distance(center, target);
                    // An available fielder ends the scan whether or not it was already chasing;
                    // before one is reached, an unavailable fielder closer than 60 that is not
                    // chasing is sent instead.
                    for (int j = 0; j < fielders.length; j++) {
                        if (fielders[j].isAvailable()) {
                            if (!fielders[j].chasing) {
                                fielders[j].chasing = true;
                                if ((int) MathUtil.abs(fielders[j].facing - fielders[j].heading) % 180 > 170) {
                                    float runTime = (ball.getStopTime() - ball.getStartTime()) / ball.getTimeScale();
                                    float needed = Math.abs(fielders[j].distanceToTarget / Fielder.speed);
                                    if (runTime > needed) {
                                        Runner.runTime = runTime;
                                    } else {
                                        Runner.runTime = needed;
                                    }
                                    fielders[j].destination.copyFrom(clampTarget(ball.getLandingPoint()));
                                    fielders[j].heading = ProjectileSimulator.angleBetween(fielders[j].position, fielders[j].destination);
                                } else {
                                    float runTime = (ball.getStopTime() - ball.getStartTime()) / ball.getTimeScale();
                                    float needed = Math.abs(fielders[j].distanceToTarget / Fielder.speed);
                                    if (runTime > needed) {
                                        Runner.runTime = runTime;
                                    } else {
                                        Runner.runTime = needed;
                                    }
                                    fielders[j].destination.copyFrom(target);
                                }
                                fielders[j].catching = false;
                                assigned++;
                            }
                            break;
                        }
                        if (fielders[j].distanceToTarget < 60.0F && !fielders[j].chasing) {
                            fielders[j].chasing = true;
                            fielders[j].catching = false;
                            if ((int) MathUtil.abs(fielders[j].facing - fielders[j].heading) % 180 > 170) {
                                float runTime = (ball.getStopTime() - ball.getStartTime()) / ball.getTimeScale();
                                float needed = Math.abs(fielders[j].distanceToTarget / Fielder.speed);
                                if (runTime > needed) {
                                    Runner.runTime = runTime;
                                } else {
                                    Runner.runTime = needed;
                                }
                                fielders[j].destination.copyFrom(clampTarget(ball.getLandingPoint()));
                                fielders[j].heading = ProjectileSimulator.angleBetween(fielders[j].position, fielders[j].destination);
                                break;
                            }
                            float runTime = (ball.getStopTime() - ball.getStartTime()) / ball.getTimeScale();
                            float needed = Math.abs(fielders[j].distanceToTarget / Fielder.speed);
                            if (runTime > needed) {
                                Runner.runTime = runTime;
                            } else {
                                Runner.runTime = needed;
                            }
                            fielders[j].destination.copyFrom(target);
                            fielders[j].heading = ProjectileSimulator.angleBetween(fielders[j].position, fielders[j].destination);
                            break;
                        }
                    }
                }
            }
            // The first chasing fielder not yet animated closes the pick: delay is set to runTime
            // and, in state 1, runTime is extended by the throw-in time so the runners know how
            // long they have.
            for (int i = 0; i < fielders.length; i++) {
                if (fielders[i].chasing && !fielders[i].animated && ballSelected) {
                    ballSelected = false;
                    if (Fielder.phase != 5) {
                        Fielder.delay = Runner.runTime;
                        // The throw-in is simulated from the target to the centre at speed 40.
                        // Example: runTime 1.5, flight 0.8 and time scale 2 give 1.5 + 0.4 + 0.4 =
                        // 2.3 s, and both runners set off.
                        if (state == 1) {
                            ProjectileSimulator returnPath = new ProjectileSimulator();
                            returnPath.launchToward(target, center, 40.0F, 0.0F);
                            float flight = returnPath.getFlightTime();
                            Runner.runTime = Runner.runTime + flight / ball.getTimeScale() + 0.4F;
                            runners[0].startRun(1, 2);
                            runners[1].startRun(1, 3);
                        }
                    } else if (state == 1) {
                        ProjectileSimulator returnPath = new ProjectileSimulator();
                        returnPath.launchToward(target, center, 40.0F, 0.0F);
                        float flight = returnPath.getFlightTime();
                        Runner.runTime = Runner.runTime + flight / ball.getTimeScale() + 1.5F;
                    }
                }
            }
            return;
        }
    }

    // pulls the target back onto the boundary when the path from the centre crosses it
    Vector2 clampTarget(Vector2 point) {
        // Checks the centre-to-point path and nine copies shifted diagonally by 1 to 4 units
        // either way (the unshifted path is tested twice) against the boundary scan line. The
        // first crossing replaces the target and sets aimHit; with no crossing the target is the
        // point itself.
        this.target.copyFrom(point);
        Segment path = new Segment();
        path.set(center, this.target);
        for (int i = 0; i < 5; i++) {
            for (int side = -1; side <= 1; side += 2) {
                path.set(new Vector2(center.x - i * side, center.y - i * side),
                        new Vector2(this.target.x - i * side, this.target.y - i * side));
                if (Segment.intersects(scanLine, path) && Segment.intersection(scanLine, path) != null) {
                    this.target = Segment.intersection(scanLine, path);
                    float angle = ProjectileSimulator.angleBetween(center, this.target);
                    // Pulls the crossing back toward the centre by one fielder height, opposite to
                    // the heading direction runFielder moves along (x + sin, y - cos).
                    this.target.y = this.target.y + MathUtil.cos(angle) * Fielder.height;
                    this.target.x = this.target.x - MathUtil.sin(angle) * Fielder.height;
                    aimHit = true;
                    return this.target;
                }
            }
        }
        return this.target;
    }

    /**
     * While the ball is not fielded, every animated fielder is put back to idle, used when the
     * ball has crossed the boundary.
     */
    public void resetIdleFielders() {
        for (int i = 0; i < fielders.length; i++) {
            if (fielders[i].animated && !Fielder.fielded) {
                fielders[i].setIdle(true);
            }
        }
    }

    /**
     * Moves a chasing fielder along its heading and handles arrival, pick-up and re-targeting.
     */
    void runFielder(Fielder fielder, float dt) {
        fielder.waitTime += dt;
        float runTime = Math.abs(fielder.distanceToTarget / Fielder.speed);
        // A fielder waits until the time left before delay is no more than its running time, then
        // starts and keeps going. Example: delay 3 s and a 1.2 s run start once waitTime reaches
        // 1.8.
        if (!(Fielder.delay - fielder.waitTime > runTime) || fielder.started) {
            if (!fielder.started) {
                fielder.startRunning();
                fielder.started = true;
            }
            if (!fielder.arrived) {
                fielder.elapsed += dt;
                float covered = fielder.elapsed * Fielder.speed;
                // Position is measured from home along the heading, x + sin and y - cos, so
                // heading 0 runs up the screen.
                fielder.position.x = fielder.home.x + covered * MathUtil.sin(fielder.heading);
                fielder.position.y = fielder.home.y - covered * MathUtil.cos(fielder.heading);
                fielder.screenPos.x = (int) fielder.position.x;
                fielder.screenPos.y = (int) fielder.position.y;
                // Arrival is a 1x1 box at the destination touching a box three quarters of the
                // fielder's width.
                if (rectsOverlap((int) fielder.destination.x, (int) fielder.destination.y, 1, 1,
                        (int) (fielder.position.x - fielder.width / 2.0F), (int) (fielder.position.y - Fielder.height / 2.0F),
                        (int) (fielder.width - fielder.width / 4.0F), (int) Fielder.height)) {
                    fielder.arrived = true;
                    fielder.setIdle(false);
                }
            }
            if (!Fielder.fielded && Fielder.phase != 7) {
                // Outside phase 7, a 2x2 ball box touching the full fielder box fields the ball; a
                // fielder in state 8 instead restarts toward the clamped landing point from where
                // it stands.
                if (rectsOverlap((int) ball.getPosition().x, (int) ball.getPosition().y, 2, 2,
                        (int) (fielder.position.x - fielder.width / 2.0F), (int) (fielder.position.y - Fielder.height / 2.0F),
                        (int) fielder.width, (int) Fielder.height)) {
                    setBallState(fielder, 2);
                } else if (fielder.state == 8) {
                    fielder.arrived = false;
                    target = clampTarget(ball.getLandingPoint());
                    fielder.home.copyFrom(fielder.position);
                    fielder.heading = ProjectileSimulator.angleBetween(fielder.home, target);
                    setBallState(fielder, 1);
                    fielder.startRunning();
                }
            }
            // If the fielder arrives but the ball has stopped elsewhere, and the target was not
            // clamped to the boundary, it re-targets the landing point and runs again.
            if (!Fielder.fielded && fielder.arrived && ball.isFinished() && !aimHit) {
                fielder.arrived = false;
                target = clampTarget(ball.getLandingPoint());
                fielder.home.copyFrom(fielder.position);
                fielder.heading = ProjectileSimulator.angleBetween(fielder.home, target);
                setBallState(fielder, 1);
                fielder.startRunning();
            }
        }
    }

    /**
     * Axis-aligned overlap test with inclusive edges, so touching counts. Example: (0, 0, 2, 2)
     * and (2, 0, 1, 1) share the edge x = 2 and overlap.
     */
    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (x2 + w2 >= x1 && y2 + h2 >= y1 && x1 + w1 >= x2 && y1 + h1 >= y2) {
            return true;
        }
        return false;
    }

    /**
     * A fielder marked as catching catches; any other picks the ball up.
     */
    public void startCatch(Fielder fielder) {
        if (!fielder.catching) {
            fielder.pickUp();
            return;
        }
        fielder.catchBall();
    }

    /**
     * Unless the ball was caught, relaunches it from the fielder's screen position to the centre
     * at speed 40 and elevation 0 with bouncing disabled.
     */
    public void throwBack(Fielder fielder) {
        if (!Fielder.caught) {
            Vector2 from = new Vector2();
            from.set(fielder.screenPos.x, fielder.screenPos.y);
            ball.setBounceEnabled(false);
            ball.setVisible(true);
            ball.setActive(true);
            ball.launchToward(from, center, 40.0F, 0.0F);
        }
    }

    /**
     * Draws the eleven fielders at the sprite positions set by positionFielders.
     */
    public void drawFielders() {
        for (int i = 0; i < 11; i++) {
            new Point2().copyFrom(fielders[i].getPosition());
            fielders[i].draw();
        }
    }

    public void drawRunners() {
        for (int i = 0; i < 2; i++) {
            runners[i].draw();
        }
    }

    /**
     * Draws the stumps strips from stripImage: the far end at (429, 256) uses column 6, the near
     * end uses column 0 at a position that depends on the batsman's facing. A 2x7 piece from
     * column 12 is added at the near end for result 8 or at the far end for result 4.
     */
    public void drawWickets() {
        CricketGame.canvas.drawRegion(stripImage, 429 - cameraOffset.x, 256 - cameraOffset.y, 6, 0, 6, stripImage.getHeight(), 0, 1);
        int x = 304;
        int y = 244;
        int shift = -1;
        int transform = 0;
        // Facing 1 moves the near stumps and mirrors the added piece with transform 1.
        if (meter.getFacing() == 1) {
            x = 294;
            y = 288;
            shift = 5;
            transform = 1;
        }
        CricketGame.canvas.drawRegion(stripImage, x - cameraOffset.x, y - cameraOffset.y, 0, 0, 6, stripImage.getHeight(), 0, 1);
        // Result 8 is checked first and returns, so at most one piece is drawn.
        if (controls.hasResult(8)) {
            CricketGame.canvas.drawRegion(stripImage, x + shift - cameraOffset.x, y - 2 - cameraOffset.y, 12, 0, 2, 7, transform, 1);
            return;
        }
        if (controls.hasResult(4)) {
            CricketGame.canvas.drawRegion(stripImage, 429 - cameraOffset.x, 253 - cameraOffset.y, 12, 0, 2, 7, 0, 1);
        }
    }

    /**
     * Converts each runner's world position to a top-left screen position, using float halving,
     * and advances its animation.
     */
    public void positionRunners(float dt, long time) {
        for (int i = 0; i < 2; i++) {
            int x = (int) (runners[i].position.x - runners[i].width / 2.0F - cameraOffset.x);
            int y = (int) (runners[i].position.y - runners[i].height / 2.0F - cameraOffset.y);
            runners[i].sprite.setPosition(runners[i].animation, x, y);
            runners[i].update(dt, time);
        }
    }

    /**
     * Advances running runners along the pitch, counts runs at crease arrivals, and after the
     * throw-in checks whether runner 0 is short of its crease.
     */
    public void updateRunners(float dt, long time) {
        // threshold is the time for one length between the crease x values. Example: if
        // Runner.speed were 50, it is 100 / (50 * 2 * 1) = 1 s.
        float threshold = MathUtil.abs(railLimits[0][0] - railLimits[1][0]) / (Runner.speed * 2 * MathUtil.cosDeg(0));
        // Both states move runners the same way; state 0 stops at each end, while state 1 turns
        // for another run when runTime allows.
        switch (state) {
            case 0:
                for (int i = 0; i < runners.length; i++) {
                    if (runners[i].state != 0) {
                        runners[i].elapsed = runners[i].elapsed + dt;
                        float covered = runners[i].elapsed * 2.0F * Runner.speed;
                        // Pose 3 runs toward x 400 and pose 2 toward x 300; on reaching the end
                        // the runner is snapped there and stopped.
                        if (runners[i].animation == 3) {
                            if (runners[i].position.x < railLimits[0][0]) {
                                runners[i].position.x = runners[i].home.x + covered * MathUtil.cosDeg(0);
                                runners[i].position.y = runners[i].home.y - covered * MathUtil.sinDeg(0);
                            } else {
                                runners[i].place(railLimits[0][0], runners[i].home.y, 0, 0);
                                runners[i].setAnimation(runners[i].state, runners[i].animation, (int) MathUtil.round(runners[i].position.x),
                                        (int) MathUtil.round(runners[i].position.y));
                                runners[i].elapsed = 0.0F;
                                // A run is counted at the x-400 end unless the total is already 4
                                // or 6, or a pending swap consumes it.
                                if (Runner.runs != 6 && Runner.runs != 4) {
                                    if (!pendingRebound) {
                                        Runner.runs++;
                                    } else {
                                        pendingRebound = false;
                                    }
                                }
                            }
                        } else if (runners[i].animation == 2) {
                            if (runners[i].position.x > railLimits[1][0]) {
                                runners[i].position.x = runners[i].home.x + covered * MathUtil.cosDeg(180);
                                runners[i].position.y = runners[i].home.y - covered * MathUtil.sinDeg(180);
                            } else {
                                runners[i].place(railLimits[1][0], runners[i].home.y, 0, 1);
                                runners[i].setAnimation(runners[i].state, runners[i].animation, (int) MathUtil.round(runners[i].position.x),
                                        (int) MathUtil.round(runners[i].position.y));
                                runners[i].elapsed = 0.0F;
                            }
                        }
                    }
                }
                // After the throw, once the ball stops, runner 0 more than 5 units short of its
                // crease sets the stop flag and result 8; the run total is then reported.
                if (Fielder.thrown && ball.isFinished()) {
                    ball.setActive(false);
                    if (!controls.isOver()) {
                        // Short for pose 2 means x above 295, and for pose 3 means x below 395.
                        if (runners[0].animation == 2 && runners[0].position.x - (railLimits[1][0] - 5) > 0.0F) {
                            Runner.stopped = true;
                            controls.addResult(8);
                        }
                        if (runners[0].animation == 3 && runners[0].position.x - (railLimits[0][0] - 5) < 0.0F) {
                            Runner.stopped = true;
                            controls.addResult(8);
                        }
                        controls.setRuns(Runner.runs);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < runners.length; i++) {
                    if (runners[i].state != 0) {
                        runners[i].elapsed = runners[i].elapsed + dt;
                        float covered = runners[i].elapsed * 2.0F * Runner.speed;
                        if (runners[i].animation == 3) {
                            if (runners[i].position.x < railLimits[0][0]) {
                                runners[i].position.x = runners[i].home.x + covered * MathUtil.cosDeg(0);
                                runners[i].position.y = runners[i].home.y - covered * MathUtil.sinDeg(0);
                            } else {
                                // travelled totals time spent on completed legs; another leg
                                // starts only if at least one threshold of runTime remains and
                                // there was no catch. Example: runTime 2.5 and threshold 1 turn
                                // the runner at travelled 1.0 but stop it at 2.0.
                                runners[i].travelled += runners[i].elapsed;
                                if (Runner.runTime - runners[i].travelled >= threshold && !Fielder.caught) {
                                    runners[i].setAnimation(runners[i].state, runners[i].animation,
                                            (int) MathUtil.round(runners[i].position.x), (int) MathUtil.round(runners[i].position.y));
                                    runners[i].elapsed = 0.0F;
                                    // A boundary result or a stop flag ends running at the crease
                                    // even when time remains, and that arrival adds no run.
                                    if ((controls.results & 0x200) != 512 && (controls.results & 0x100) != 256 && !Runner.stopped) {
                                        runners[i].place(railLimits[0][0], runners[i].home.y, 1, 2);
                                        Runner.runs++;
                                    } else {
                                        runners[i].place(railLimits[0][0], runners[i].home.y, 0, 0);
                                    }
                                } else {
                                    // Out of time: the runner stops at the crease and the
                                    // completed leg still counts as a run.
                                    runners[i].place(railLimits[0][0], runners[i].home.y, 0, 0);
                                    runners[i].setAnimation(runners[i].state, runners[i].animation,
                                            (int) MathUtil.round(runners[i].position.x), (int) MathUtil.round(runners[i].position.y));
                                    runners[i].elapsed = 0.0F;
                                    Runner.runs++;
                                }
                            }
                        } else if (runners[i].animation == 2) {
                            if (runners[i].position.x > railLimits[1][0]) {
                                runners[i].position.x = runners[i].home.x + covered * MathUtil.cosDeg(180);
                                runners[i].position.y = runners[i].home.y - covered * MathUtil.sinDeg(180);
                            } else {
                                // At the x-300 end the same decision is made, but arrivals there
                                // never add a run.
                                runners[i].travelled += runners[i].elapsed;
                                if (Runner.runTime - runners[i].travelled >= threshold && !Fielder.caught) {
                                    runners[i].setAnimation(runners[i].state, runners[i].animation,
                                            (int) MathUtil.round(runners[i].position.x), (int) MathUtil.round(runners[i].position.y));
                                    runners[i].elapsed = 0.0F;
                                    if ((controls.results & 0x200) != 512 && (controls.results & 0x100) != 256 && !Runner.stopped) {
                                        runners[i].place(railLimits[1][0], runners[i].home.y, 1, 3);
                                    } else {
                                        runners[i].place(railLimits[1][0], runners[i].home.y, 0, 1);
                                    }
                                } else {
                                    runners[i].place(railLimits[1][0], runners[i].home.y, 0, 1);
                                    runners[i].setAnimation(runners[i].state, runners[i].animation,
                                            (int) MathUtil.round(runners[i].position.x), (int) MathUtil.round(runners[i].position.y));
                                    runners[i].elapsed = 0.0F;
                                }
                            }
                        }
                    }
                    // In this state the run-out check runs inside the loop, once per runner.
                    if (!controls.isOver() && Fielder.thrown && ball.isFinished()) {
                        ball.setActive(false);
                        if (runners[0].animation == 2 && runners[0].position.x - (railLimits[1][0] - 5) > 0.0F) {
                            Runner.stopped = true;
                            controls.addResult(8);
                        }
                        if (runners[0].animation == 3 && runners[0].position.x - (railLimits[0][0] - 5) < 0.0F) {
                            Runner.stopped = true;
                            controls.addResult(8);
                        }
                        controls.setRuns(Runner.runs);
                    }
                }
                break;
            default:
                break;
        }
        // lastFrame mirrors the run count after every runner update.
        lastFrame = Runner.runs;
        positionRunners(dt, time);
    }

    /**
     * When the runners meet near a crease end they both turn and pendingRebound is set (if no
     * boundary is recorded); otherwise idle runners set off. The run count is kept non-negative
     * and capped for scoring at 4.
     */
    void checkRunnerCrossing() {
        try {
            if (!Runner.stopped && !Fielder.caught && !controls.isOver()) {
                // Runner 0 heading to x 300 while runner 1 is within 40 units of that end makes
                // them swap directions.
                if (runners[0].animation == 2 && MathUtil.abs(runners[1].position.x - railLimits[1][0]) < 40.0F) {
                    runners[0].place(runners[0].position.x, runners[0].position.y, 1, 3);
                    runners[0].setAnimation(runners[0].state, runners[0].animation, (int) MathUtil.round(runners[0].position.x),
                            (int) MathUtil.round(runners[0].position.y));
                    runners[1].place(runners[1].position.x, runners[1].position.y, 1, 2);
                    runners[1].setAnimation(runners[1].state, runners[1].animation, (int) MathUtil.round(runners[1].position.x),
                            (int) MathUtil.round(runners[1].position.y));
                    if (!controls.hasResult(512) && !controls.hasResult(256)) {
                        pendingRebound = true;
                    }
                }
                // The mirror case near x 400 uses a 50-unit window.
                if (runners[0].animation == 3 && MathUtil.abs(runners[1].position.x - railLimits[0][0]) < 50.0F) {
                    runners[0].place(runners[0].position.x, runners[0].position.y, 1, 2);
                    runners[0].setAnimation(runners[0].state, runners[0].animation, (int) MathUtil.round(runners[0].position.x),
                            (int) MathUtil.round(runners[0].position.y));
                    runners[1].place(runners[1].position.x, runners[1].position.y, 1, 3);
                    runners[1].setAnimation(runners[1].state, runners[1].animation, (int) MathUtil.round(runners[1].position.x),
                            (int) MathUtil.round(runners[1].position.y));
                    if (!controls.hasResult(512) && !controls.hasResult(256)) {
                        pendingRebound = true;
                    }
                } else if (!controls.hasResult(512) && !controls.hasResult(256)) {
                    for (byte r = 0; r < 2; r++) {
                        if (runners[r].animation == 0) {
                            runners[r].startRun(1, 2);
                        } else if (runners[r].animation == 1) {
                            runners[r].startRun(1, 3);
                        }
                    }
                }
                if (Runner.runs < 0) {
                    Runner.runs = 0;
                }
                // At four or more runs only 4 is reported to controls.
                if (Runner.runs >= 4) {
                    controls.setRuns(4);
                }
            }
        } catch (Exception e) {
            // On any exception the current non-negative run total is still reported, unless the
            // runners stopped, a catch happened or the over is done.
            if (!Runner.stopped && !Fielder.caught && !controls.isOver()) {
                if (Runner.runs < 0) {
                    Runner.runs = 0;
                }
                controls.setRuns(Runner.runs);
            }
        }
        lastFrame = Runner.runs;
    }

    /**
     * Converts a position into a batting slot from 1 to 5, with 3 at the stance origin, by
     * stepping a probe one step width at a time until it is within half a step. Example: step 12
     * and a goal 30 right of the origin give slot 4 (18 left), then slot 5 (6 left, not above 6).
     * The loop relies on a positive step width.
     */
    public int slotForPosition(Vector2 point) {
        int slot = 3;
        boolean done = false;
        Point2 goal = new Point2();
        Point2 probe = new Point2();
        Rect2 step = meter.sprite.getFrameOffset(10, 0, meter.sprite.getLastFrame(10));
        goal.x = (int) point.x;
        goal.y = (int) point.y;
        probe.copyFrom(tableOrigin);
        while (!done) {
            if (MathUtil.abs(goal.x - probe.x) > step.x >> 1) {
                if (goal.x < probe.x) {
                    slot--;
                    probe.x -= step.x;
                    continue;
                }
                slot++;
                probe.x += step.x;
                continue;
            }
            done = true;
        }
        // Results are clamped to 1..5 however far away the position is.
        if (slot > 5) {
            slot = 5;
        } else if (slot <= 0) {
            slot = 1;
        }
        return slot;
    }

    /**
     * Same slot numbering computed directly from the batsman's current position minus its frame
     * offset (x only for facing 0). Example: step width 12 and a position 25 left of the origin
     * give 2 whole steps, so slot 1.
     */
    public int computeSlotIndex() {
        Point2 pos = new Point2();
        int stepWidth = meter.sprite.getFrameOffset(10, 0, meter.sprite.getLastFrame(10)).x;
        pos.copyFrom(meter.getPosition());
        Rect2 offset = meter.sprite.getFrameOffset(meter.getAnimation(), 0, meter.getFrame());
        if (meter.getFacing() == 0) {
            pos.x -= offset.x;
        }
        pos.y -= offset.y;
        int steps = (int) MathUtil.abs(pos.x - tableOrigin.x) / stepWidth;
        int slot;
        if (steps <= 0) {
            slot = 3;
        } else if (pos.x <= tableOrigin.x) {
            slot = 3 - steps;
        } else {
            slot = 3 + steps;
        }
        if (slot > 5) {
            slot = 5;
        } else if (slot <= 0) {
            slot = 1;
        }
        return slot;
    }

    /**
     * True when the ball's shadow lies outside the rectangle; points on its edges count as inside.
     */
    public boolean isOutsideBounds(Rect2 rect) {
        boolean flag = false;
        if (!((float) ball.shadowRect.x < rect.x) && !((float) ball.shadowRect.x > rect.x + rect.width)) {
            if ((float) ball.shadowRect.y < rect.y || (float) ball.shadowRect.y > rect.y + rect.height) {
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns true and records the boundary result when the centre-to-shadow path, or a copy
     * shifted diagonally by 1 unit, crosses the scan line while the ball is loose, or when a
     * clamped target's ball has stopped. No bounce means result 512, otherwise 256 unless 512 is
     * already set.
     */
    public boolean checkBoundary() {
        Segment path = new Segment();
        Vector2 shadow = new Vector2();
        shadow.set(ball.shadowRect.x, ball.shadowRect.y);
        path.set(center, shadow);
        for (int i = 0; i < 2; i++) {
            for (int side = -1; side <= 1; side += 2) {
                path.set(new Vector2(center.x - i * side, center.y - i * side), new Vector2(shadow.x - i * side, shadow.y - i * side));
                if (Segment.intersects(scanLine, path) && Segment.intersection(scanLine, path) != null && !Fielder.fielded) {
                    if (ball.getBounceCount() == 0) {
                        controls.addResult(512);
                    } else if ((controls.results & 0x200) != 512) {
                        controls.addResult(256);
                    }
                    return true;
                }
            }
        }
        // A target clamped to the boundary with the ball now stopped also counts as reaching the
        // boundary.
        if (aimHit && ball.isFinished() && !Fielder.fielded) {
            if (ball.getBounceCount() == 0) {
                controls.addResult(512);
            } else if ((controls.results & 0x200) != 512) {
                controls.addResult(256);
            }
            return true;
        }
        return false;
    }

    /**
     * Chooses the scan line for this ball: it finds which side of the inner rectangle the
     * centre-to-rest line leaves through, then the segment of that side's cushion polyline it
     * crosses, and stores that segment in scanLine and the side in hitSide.
     */
    public void buildBoundary() {
        Segment left = new Segment();
        Segment right = new Segment();
        Segment top = new Segment();
        Segment bottom = new Segment();
        left.set(163.0F, 201.0F, 163.0F, 418.0F);
        right.set(537.0F, 201.0F, 537.0F, 418.0F);
        top.set(163.0F, 201.0F, 537.0F, 201.0F);
        bottom.set(163.0F, 418.0F, 537.0F, 418.0F);
        // The line runs from the field centre to the ball's predicted rest point.
        targetLine.set(center, ball.getRestPoint());
        cushionLeft = new Vector2[7];
        for (int i = 0; i < cushionLeft.length; i++) {
            cushionLeft[i] = new Vector2();
        }
        cushionLeft[0].set(163.0F, 419.0F);
        cushionLeft[1].set(82.0F, 391.0F);
        cushionLeft[2].set(46.0F, 366.0F);
        cushionLeft[3].set(16.0F, 330.0F);
        cushionLeft[4].set(19.0F, 285.0F);
        cushionLeft[5].set(55.0F, 245.0F);
        cushionLeft[6].set(163.0F, 201.0F);
        cushionRight = new Vector2[7];
        for (int i = 0; i < cushionRight.length; i++) {
            cushionRight[i] = new Vector2();
        }
        cushionRight[0].set(537.0F, 202.0F);
        cushionRight[1].set(610.0F, 228.0F);
        cushionRight[2].set(667.0F, 266.0F);
        cushionRight[3].set(683.0F, 293.0F);
        cushionRight[4].set(682.0F, 336.0F);
        cushionRight[5].set(636.0F, 379.0F);
        cushionRight[6].set(537.0F, 418.0F);
        cushionTop = new Vector2[5];
        for (int i = 0; i < cushionTop.length; i++) {
            cushionTop[i] = new Vector2();
        }
        cushionTop[0].set(163.0F, 201.0F);
        cushionTop[1].set(271.0F, 183.0F);
        cushionTop[2].set(379.0F, 180.0F);
        cushionTop[3].set(474.0F, 189.0F);
        cushionTop[4].set(537.0F, 202.0F);
        cushionBottom = new Vector2[4];
        for (int i = 0; i < cushionBottom.length; i++) {
            cushionBottom[i] = new Vector2();
        }
        cushionBottom[0].set(163.0F, 419.0F);
        cushionBottom[1].set(265.0F, 438.0F);
        cushionBottom[2].set(413.0F, 439.0F);
        cushionBottom[3].set(537.0F, 418.0F);
        // Each shift starts from the already shifted line, so the passes test the original line, a
        // copy shifted by +1 on both axes, then the original again.
        for (int i = 0; i < 2; i++) {
            for (int side = -1; side <= 1; side += 2) {
                targetLine.set(new Vector2(targetLine.start.x - i * side, targetLine.start.y - i * side),
                        new Vector2(targetLine.end.x - i * side, targetLine.end.y - i * side));
                // The left side is tested first; without a matching cushion segment it falls
                // through to the next pass, while right and top continue explicitly.
                if (Segment.intersects(targetLine, left)) {
                    for (int k = 0; k < cushionLeft.length - 1; k++) {
                        hitSide = 1;
                        scanLine.set(cushionLeft[k], cushionLeft[k + 1]);
                        if (Segment.intersects(targetLine, scanLine)) {
                            return;
                        }
                    }
                } else {
                    if (Segment.intersects(targetLine, right)) {
                        for (int k = 0; k < cushionRight.length - 1; k++) {
                            hitSide = 2;
                            scanLine.set(cushionRight[k], cushionRight[k + 1]);
                            if (Segment.intersects(targetLine, scanLine)) {
                                return;
                            }
                        }
                        continue;
                    }
                    if (Segment.intersects(targetLine, top)) {
                        for (int k = 0; k < cushionTop.length - 1; k++) {
                            hitSide = 3;
                            scanLine.set(cushionTop[k], cushionTop[k + 1]);
                            if (Segment.intersects(targetLine, scanLine)) {
                                return;
                            }
                        }
                        continue;
                    }
                    if (Segment.intersects(targetLine, bottom)) {
                        for (int k = 0; k < cushionBottom.length - 1; k++) {
                            hitSide = 4;
                            scanLine.set(cushionBottom[k], cushionBottom[k + 1]);
                            if (Segment.intersects(targetLine, scanLine)) {
                                return;
                            }
                        }
                    }
                }
            }
        }
        // no crossing: park the scan line off screen
        scanLine.set(new Vector2(-99.0F, -99.0F), new Vector2(-100.0F, -99.0F));
    }

    /**
     * Sets up the walk back: homes from formation 1 become destinations, formation 8 positions
     * become the start, and every fielder heads for its destination with chasing set. Each
     * applyFormation call is followed by resetFielders, which places fielders from ballLayout.
     */
    public void arrangeFielders() {
        effects.applyFormation(1);
        resetFielders();
        for (int i = 0; i < 11; i++) {
            fielders[i].destination.copyFrom(fielders[i].home);
        }
        effects.applyFormation(8);
        resetFielders();
        for (int i = 0; i < 11; i++) {
            fielders[i].heading = ProjectileSimulator.angleBetween(fielders[i].position, fielders[i].destination);
            fielders[i].chasing = true;
        }
    }

    /**
     * True once the ball clock is within 0.05 of the selected start, including any time after it.
     * Example: start 1.30 at time 1.26 gives 0.04, so true.
     */
    boolean isInTime(float time) {
        if (selected.timing - time <= 0.05F) {
            return true;
        }
        return false;
    }

    boolean isStrokeDone() {
        return strokeDone;
    }

    public boolean isAimModeActive() {
        return aimModeActive;
    }

    /**
     * Fills body and edge boxes (x, y, width, height) for each frame of batsman animations 0 to
     * 11, using the frame count of each animation. The same two Rect2 objects are refilled per
     * frame and handed to setBoxes.
     */
    public void initHitAreas() {
        Rect2 body = new Rect2();
        Rect2 edge = new Rect2();
        for (int i = 0; i < 12; i++) {
            body.reset();
            edge.reset();
            hitAreas[i].setFrameCount(meter.sprite.getFrameCount(i));
            switch (i) {
                case 1:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 2:
                                body.set(15, 12, 17, 25);
                                edge.set(15, 39, 11, 26);
                                break;
                            case 5:
                                body.set(6, 11, 20, 38);
                                edge.set(17, 35, 9, 26);
                                break;
                            case 6:
                            case 7:
                                body.set(6, 9, 19, 39);
                                edge.set(17, 37, 7, 23);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                case 2:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 2:
                                body.set(8, 19, 21, 48);
                                edge.set(10, 47, 10, 18);
                                break;
                            case 3:
                                body.set(14, 13, 19, 47);
                                edge.set(17, 46, 10, 18);
                                break;
                            case 4:
                                body.set(34, 12, 15, 47);
                                edge.set(30, 47, 10, 18);
                                break;
                            case 5:
                                body.set(5, 13, 19, 50);
                                edge.set(5, 50, 10, 18);
                                break;
                            case 6:
                            case 7:
                                body.set(7, 26, 18, 51);
                                edge.set(5, 64, 10, 18);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                case 3:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 2:
                                body.set(6, 13, 21, 38);
                                edge.set(6, 13, 21, 38);
                                break;
                            case 3:
                                body.set(4, 11, 24, 36);
                                edge.set(12, 37, 10, 22);
                                break;
                            case 4:
                                body.set(8, 11, 19, 37);
                                edge.set(15, 39, 10, 22);
                                break;
                            case 5:
                                body.set(14, 13, 18, 41);
                                edge.set(19, 45, 10, 12);
                                break;
                            case 6:
                                body.set(9, 23, 20, 37);
                                edge.set(17, 52, 10, 0);
                                break;
                            case 7:
                                body.set(12, 11, 20, 37);
                                edge.set(18, 43, 10, 8);
                                break;
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                                body.set(4, 9, 20, 37);
                                edge.set(14, 44, 10, 12);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                case 4:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                body.set(10, 8, 17, 42);
                                edge.set(8, 39, 10, 23);
                                break;
                            case 4:
                                body.set(14, 18, 19, 36);
                                edge.set(18, 43, 10, 23);
                                break;
                            case 5:
                            case 6:
                            case 7:
                                body.set(17, 11, 19, 40);
                                edge.set(21, 42, 10, 23);
                                break;
                            case 8:
                            case 9:
                                body.set(8, 38, 19, 37);
                                edge.set(12, 69, 10, 12);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                case 5:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 1:
                            case 2:
                                body.set(8, 24, 20, 39);
                                edge.set(13, 37, 14, 40);
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                body.set(1, 9, 18, 33);
                                edge.set(9, 29, 8, 23);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                case 6:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 2:
                                body.set(15, 17, 14, 23);
                                edge.set(15, 46, 9, 27);
                                break;
                            case 3:
                                body.set(4, 13, 16, 22);
                                edge.set(12, 37, 12, 27);
                                break;
                            case 4:
                            case 5:
                                body.set(1, 18, 16, 58);
                                edge.set(12, 37, 12, 27);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                case 7:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 2:
                            case 3:
                            case 4:
                                body.set(4, 12, 17, 20);
                                edge.set(10, 33, 9, 28);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                case 8:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 1:
                                body.set(20, 14, 22, 38);
                                edge.set(25, 38, 8, 20);
                                break;
                            case 2:
                                body.set(28, 38, 22, 42);
                                edge.set(37, 69, 10, 17);
                                break;
                            case 3:
                                body.set(27, 14, 19, 58);
                                edge.set(38, 48, 9, 27);
                                break;
                            case 4:
                            case 5:
                                body.set(5, 13, 14, 64);
                                edge.set(14, 45, 9, 30);
                                break;
                            case 6:
                                // Frames 6 to 8 set only the body box, so the edge box keeps
                                // whatever the frame handled just before them held; the loop runs
                                // downward, so that is the cleared box unless a higher frame set
                                // it.
                                body.set(20, 12, 16, 60);
                                break;
                            case 7:
                            case 8:
                                body.set(14, 25, 15, 60);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                case 9:
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 1:
                                body.set(6, 30, 17, 39);
                                edge.set(15, 51, 9, 25);
                                break;
                            case 2:
                                body.set(20, 5, 15, 44);
                                edge.set(30, 32, 8, 26);
                                break;
                            case 3:
                                body.set(3, 31, 16, 41);
                                edge.set(13, 53, 8, 26);
                                break;
                            case 4:
                                body.set(2, 21, 16, 41);
                                edge.set(12, 43, 8, 26);
                                break;
                            default:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
                default:
                    // Animations 0, 10 and 11 share two box pairs, one for frames 1, 3, 9 and 11
                    // and one for all others.
                    for (int f = hitAreas[i].frameCount - 1; f >= 0; f--) {
                        switch (f) {
                            case 1:
                            case 3:
                            case 9:
                            case 11:
                                body.set(8, 12, 17, 26);
                                edge.set(12, 39, 8, 29);
                                break;
                            default:
                                body.set(5, 11, 17, 28);
                                edge.set(7, 40, 9, 27);
                                break;
                        }
                        hitAreas[i].setBoxes(f, body, edge);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the shot table for pockets 1 to 9. Each region gets a contact offset from the stance
     * origin, a timing in seconds from stroke start to contact, the stroke frame at which it is
     * live, and a four-corner contact area; frameCount is the stroke's target frame and
     * defaultRegion the region used for hints and tracing.
     */
    public void initTargets() {
        Vector2 corner1 = new Vector2();
        Vector2 corner2 = new Vector2();
        Vector2 corner3 = new Vector2();
        Vector2 corner4 = new Vector2();
        for (int i = 0; i < 12; i++) {
            switch (i) {
                case 1:
                    pockets[i].regionCount = 2;
                    pockets[i].frameCount = 5;
                    pockets[i].defaultRegion = 0;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                                pockets[i].offsets[r].set(6.0F, 79.0F);
                                pockets[i].timings[r] = 0.45F;
                                pockets[i].frames[r] = 5;
                                corner1.set(4.0F, 48.0F);
                                corner2.set(10.0F, 51.0F);
                                corner3.set(5.0F, 73.0F);
                                corner4.set(0.0F, 69.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 1:
                                pockets[i].offsets[r].set(21.0F, 78.0F);
                                pockets[i].timings[r] = 0.55F;
                                pockets[i].frames[r] = 6;
                                corner1.set(17.0F, 39.0F);
                                corner2.set(18.0F, 33.0F);
                                corner3.set(26.0F, 44.0F);
                                corner4.set(22.0F, 48.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 2:
                    pockets[i].regionCount = 2;
                    pockets[i].frameCount = 4;
                    pockets[i].defaultRegion = 1;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                            case 1:
                            case 2:
                                // Pocket 2 has two regions, so only r 0 and 1 are filled here.
                                if (r == 0) {
                                    pockets[i].offsets[r].set(-14.0F, 69.0F);
                                    pockets[i].timings[r] = 0.35F;
                                    pockets[i].frames[r] = 3;
                                } else if (r == 1) {
                                    pockets[i].offsets[r].set(-14.0F, 52.0F);
                                    pockets[i].timings[r] = 0.45F;
                                    pockets[i].frames[r] = 4;
                                } else if (r == 2) {
                                    pockets[i].offsets[r].set(-14.0F, 69.0F);
                                    pockets[i].timings[r] = 0.55F;
                                    pockets[i].frames[r] = 5;
                                }
                                corner1.set(1.0F, 13.0F);
                                corner2.set(5.0F, 19.0F);
                                corner3.set(-28.0F, 31.0F);
                                corner4.set(-31.0F, 25.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 3:
                    pockets[i].regionCount = 5;
                    pockets[i].frameCount = 8;
                    pockets[i].defaultRegion = 1;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                            case 1:
                                if (r == 0) {
                                    pockets[i].offsets[r].set(-5.0F, 79.0F);
                                    pockets[i].timings[r] = 0.62F;
                                    pockets[i].frames[r] = 6;
                                } else if (r == 1) {
                                    pockets[i].offsets[r].set(-5.0F, 79.0F);
                                    pockets[i].timings[r] = 0.72F;
                                    pockets[i].frames[r] = 7;
                                }
                                corner1.set(3.0F, 31.0F);
                                corner2.set(9.0F, 41.0F);
                                corner3.set(-16.0F, 51.0F);
                                corner4.set(-22.0F, 42.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 2:
                                pockets[i].offsets[r].set(6.0F, 81.0F);
                                pockets[i].timings[r] = 0.79F;
                                pockets[i].frames[r] = 8;
                                corner1.set(14.0F, 28.0F);
                                corner2.set(19.0F, 37.0F);
                                corner3.set(-4.0F, 46.0F);
                                corner4.set(-8.0F, 38.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 3:
                            case 4:
                                if (r == 3) {
                                    pockets[i].offsets[r].set(27.0F, 81.0F);
                                    pockets[i].timings[r] = 0.89F;
                                    pockets[i].frames[r] = 9;
                                }
                                if (r == 4) {
                                    pockets[i].offsets[r].set(27.0F, 81.0F);
                                    pockets[i].timings[r] = 0.96F;
                                    pockets[i].frames[r] = 10;
                                }
                                corner1.set(35.0F, 21.0F);
                                corner2.set(41.0F, 30.0F);
                                corner3.set(17.0F, 40.0F);
                                corner4.set(13.0F, 32.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 4:
                    pockets[i].regionCount = 3;
                    pockets[i].frameCount = 6;
                    pockets[i].defaultRegion = 1;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                            case 1:
                            case 2:
                                if (r == 0) {
                                    pockets[i].offsets[r].set(-17.0F, 73.0F);
                                    pockets[i].timings[r] = 0.28F;
                                    pockets[i].frames[r] = 4;
                                } else if (r == 1) {
                                    pockets[i].offsets[r].set(-17.0F, 73.0F);
                                    pockets[i].timings[r] = 0.38F;
                                    pockets[i].frames[r] = 5;
                                } else if (r == 2) {
                                    pockets[i].offsets[r].set(-17.0F, 51.0F);
                                    pockets[i].timings[r] = 0.48F;
                                    pockets[i].frames[r] = 6;
                                }
                                corner1.set(-17.0F, 31.0F);
                                corner2.set(-9.0F, 36.0F);
                                corner3.set(-19.0F, 52.0F);
                                corner4.set(-28.0F, 47.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 5:
                    pockets[i].regionCount = 4;
                    pockets[i].frameCount = 4;
                    pockets[i].defaultRegion = 1;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                            case 3:
                                if (r == 0) {
                                    pockets[i].offsets[r].set(-4.0F, 83.0F);
                                    pockets[i].timings[r] = 0.2F;
                                    pockets[i].frames[r] = 3;
                                } else if (r == 3) {
                                    pockets[i].offsets[r].set(-4.0F, 89.0F);
                                    pockets[i].timings[r] = 0.65F;
                                    pockets[i].frames[r] = 6;
                                }
                                corner1.set(-3.0F, 58.0F);
                                corner2.set(4.0F, 62.0F);
                                corner3.set(-5.0F, 74.0F);
                                corner4.set(-12.0F, 71.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 1:
                                pockets[i].offsets[r].set(6.0F, 88.0F);
                                pockets[i].timings[r] = 0.35F;
                                pockets[i].frames[r] = 4;
                                corner1.set(4.0F, 61.0F);
                                corner2.set(12.0F, 61.0F);
                                corner3.set(9.0F, 78.0F);
                                corner4.set(0.0F, 78.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 2:
                                if (r == 2) {
                                    pockets[i].offsets[r].set(25.0F, 86.0F);
                                    pockets[i].timings[r] = 0.5F;
                                    pockets[i].frames[r] = 5;
                                }
                                corner1.set(17.0F, 60.0F);
                                corner2.set(24.0F, 55.0F);
                                corner3.set(34.0F, 68.0F);
                                corner4.set(28.0F, 74.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 6:
                    pockets[i].regionCount = 2;
                    pockets[i].frameCount = 3;
                    pockets[i].defaultRegion = 0;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                                pockets[i].offsets[r].set(7.0F, 75.0F);
                                pockets[i].timings[r] = 0.35F;
                                pockets[i].frames[r] = 3;
                                corner1.set(4.0F, 46.0F);
                                corner2.set(9.0F, 46.0F);
                                corner3.set(9.0F, 68.0F);
                                corner4.set(4.0F, 68.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 1:
                                pockets[i].offsets[r].set(7.0F, 75.0F);
                                pockets[i].timings[r] = 0.5F;
                                pockets[i].frames[r] = 4;
                                corner1.set(4.0F, 46.0F);
                                corner2.set(9.0F, 46.0F);
                                corner3.set(9.0F, 68.0F);
                                corner4.set(4.0F, 68.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 7:
                    pockets[i].regionCount = 3;
                    pockets[i].frameCount = 3;
                    pockets[i].defaultRegion = 1;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                                pockets[i].offsets[r].set(10.0F, 75.0F);
                                pockets[i].timings[r] = 0.25F;
                                pockets[i].frames[r] = 2;
                                corner1.set(7.0F, 46.0F);
                                corner2.set(12.0F, 46.0F);
                                corner3.set(12.0F, 70.0F);
                                corner4.set(7.0F, 70.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 1:
                                pockets[i].offsets[r].set(10.0F, 75.0F);
                                pockets[i].timings[r] = 0.35F;
                                pockets[i].frames[r] = 3;
                                corner1.set(7.0F, 46.0F);
                                corner2.set(12.0F, 46.0F);
                                corner3.set(12.0F, 70.0F);
                                corner4.set(7.0F, 70.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 2:
                                pockets[i].offsets[r].set(10.0F, 75.0F);
                                pockets[i].timings[r] = 0.5F;
                                pockets[i].frames[r] = 4;
                                corner1.set(7.0F, 46.0F);
                                corner2.set(12.0F, 46.0F);
                                corner3.set(12.0F, 70.0F);
                                corner4.set(7.0F, 70.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 8:
                    pockets[i].regionCount = 2;
                    pockets[i].frameCount = 3;
                    pockets[i].defaultRegion = 0;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                                pockets[i].offsets[r].set(5.0F, 71.0F);
                                pockets[i].timings[r] = 0.45F;
                                pockets[i].frames[r] = 3;
                                corner1.set(-9.0F, 3.0F);
                                corner2.set(17.0F, 3.0F);
                                corner3.set(17.0F, 10.0F);
                                corner4.set(-9.0F, 10.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            case 1:
                                pockets[i].offsets[r].set(40.0F, 70.0F);
                                pockets[i].timings[r] = 0.55F;
                                pockets[i].frames[r] = 4;
                                corner1.set(29.0F, 3.0F);
                                corner2.set(53.0F, -4.0F);
                                corner3.set(54.0F, 5.0F);
                                corner4.set(28.0F, 10.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 9:
                    pockets[i].regionCount = 1;
                    pockets[i].frameCount = 2;
                    pockets[i].defaultRegion = 0;
                    for (int r = pockets[i].regionCount - 1; r >= 0; r--) {
                        switch (r) {
                            case 0:
                                pockets[i].offsets[r].set(-7.0F, 74.0F);
                                pockets[i].timings[r] = 0.35F;
                                pockets[i].frames[r] = 2;
                                corner1.set(-5.0F, 44.0F);
                                corner2.set(-1.0F, 49.0F);
                                corner3.set(-14.0F, 63.0F);
                                corner4.set(-15.0F, 54.0F);
                                pockets[i].regions[r].setCorners(corner1, corner2, corner3, corner4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    // Pockets 0, 10 and 11 have no shot; reset clears them.
                    pockets[i].reset();
                    break;
            }
        }
    }

    /**
     * Sets both bowler release slots. releaseHeight is the height of the release frame
     * (releaseFrame - 1 in zero-based frames) of the slot's animation, so the bowler sprite must
     * be loaded.
     */
    void initSideSlots() {
        for (int i = 0; i < 2; i++) {
            switch (i) {
                case 1: {
                    sideSlots[1].position.set(49, 216);
                    sideSlots[1].releaseOffset.set(27, -57);
                    sideSlots[1].releaseFrame = 14;
                    Rect2 frame = bowler.sprite.getFrameSize(1, sideSlots[1].releaseFrame - 1);
                    sideSlots[1].releaseHeight = frame.height;
                    break;
                }
                default: {
                    sideSlots[0].position.set(66, 222);
                    sideSlots[0].releaseOffset.set(17, -64);
                    sideSlots[0].releaseFrame = 17;
                    Rect2 frame = bowler.sprite.getFrameSize(0, sideSlots[0].releaseFrame - 1);
                    sideSlots[0].releaseHeight = frame.height;
                    break;
                }
            }
        }
    }

    /**
     * The viewport is a ball-sized box centred on the ball point, used by every collision test.
     */
    public void updateViewport() {
        viewport.set(ball.ballRect.x - (ball.ballRect.width >> 1), ball.ballRect.y - (ball.ballRect.height >> 1),
                ball.ballRect.width, ball.ballRect.height);
    }

    /**
     * edgeLimit is the height of the animation-2 frame at index pockets[2].frameCount, used by the
     * edge test in update; batHeight is the stance frame height.
     */
    public void updateMeterHeights() {
        controls.edgeLimit = meter.sprite.getFrameSize(2, pockets[2].frameCount).height;
        controls.batHeight = meter.sprite.getFrameSize(0, 0).height;
    }

    /**
     * Computes the guide lines from the stumps and batsman sprites; limitLine must already be
     * current because batsmanLine and hitLine derive from it.
     */
    public void updateGuideLines() {
        Rect2 hudRect = hud.mainSprite.getFrameSize(0, 0);
        int stumpsY = hud.anchor.y + backdrop.worldOffset.y + hudRect.height - (hudRect.height >> 3);
        Rect2 meterRect = meter.sprite.getFrameSize(0, 0);
        int batsmanY = (int) limitLine.start.y - (meterRect.height >> 4);
        // midY lies halfway between stumps and batsman lines. Example: anchor.y 60, world offset
        // 100 and stumps height 40 give stumpsY 195; limit y 260 and batsman height 64 give
        // batsmanY 256 and midY 195 + 30 = 225.
        int midY = stumpsY + (batsmanY - stumpsY >> 1);
        // hitLine spans the stumps plus one batsman width on the facing side; with menu item 0 and
        // last outcome 1 it extends another 10 on both ends.
        if (CricketGame.selectedMenuItem == 0 && CricketGame.lastOutcome == 1) {
            if (meter.getFacing() == 0) {
                hitLine.set(hud.bounds.x - meterRect.width - 10, limitLine.start.y - (meterRect.height >> 4),
                        hud.bounds.x + hud.bounds.width + 10, limitLine.start.y - (meterRect.height >> 4));
            } else {
                hitLine.set(hud.bounds.x - 10, limitLine.start.y - (meterRect.height >> 4),
                        hud.bounds.x + hud.bounds.width + meterRect.width + 10, limitLine.start.y - (meterRect.height >> 4));
            }
        } else if (meter.getFacing() == 0) {
            hitLine.set(hud.bounds.x - meterRect.width, limitLine.start.y - (meterRect.height >> 4),
                    hud.bounds.x + hud.bounds.width, limitLine.start.y - (meterRect.height >> 4));
        } else {
            hitLine.set(hud.bounds.x, limitLine.start.y - (meterRect.height >> 4),
                    hud.bounds.x + hud.bounds.width + meterRect.width, limitLine.start.y - (meterRect.height >> 4));
        }
        // The three guide lines span the full screen width.
        batsmanLine.set(0.0F, batsmanY, CricketGame.screenWidth, batsmanY);
        stumpsLine.set(0.0F, stumpsY, CricketGame.screenWidth, stumpsY);
        midLine.set(0.0F, midY, CricketGame.screenWidth, midY);
    }

    /**
     * limitLine spans two step widths either side of the stance origin at the batsman's feet;
     * strokeLine lies an eighth of the stance height below it. Example: origin x 210, no offset
     * and step 12 give 186..234.
     */
    public void updateLimitLine() {
        Rect2 step = meter.sprite.getFrameOffset(10, 0, meter.sprite.getLastFrame(10));
        limitLine.start.x = tableOrigin.x + backdrop.worldOffset.x - (step.x << 1);
        limitLine.end.x = tableOrigin.x + backdrop.worldOffset.x + (step.x << 1);
        Rect2 frame = meter.sprite.getFrameSize(0, 0);
        limitLine.start.y = tableOrigin.y + backdrop.worldOffset.y + frame.height;
        limitLine.end.y = limitLine.start.y;
        strokeLine.set(0.0F, limitLine.start.y + (frame.height >> 3), CricketGame.screenWidth, limitLine.start.y + (frame.height >> 3));
    }

    /**
     * Extends the landing-to-rest direction backwards: start = 2 * landing - rest, end = rest.
     * Example: landing (300, 250) and rest (300, 150) give a line from (300, 350) to (300, 150).
     */
    public void updateAimLine() {
        Vector2 landing = ball.getLandingPoint();
        Vector2 rest = ball.getRestPoint();
        rest.subtract(landing);
        landing.subtract(rest);
        aimLine.set(landing, ball.getRestPoint());
    }

    /**
     * Finds every shot the batsman could play against the current delivery, picks one, sets its
     * accuracy and velocity, then starts the batsman walking with the chosen contact regions
     * placed.
     */
    public void prepareCandidates() {
        clearFlags();
        int count = 0;
        Segment row = new Segment();
        Vector2 offset = new Vector2();
        Vector2 origin = new Vector2();
        float[] height = {0.0F};
        ClipRegion region = new ClipRegion();
        // A human batsman (state other than 1 without auto-advance) starts walking from where it
        // is; otherwise it is snapped to the stance origin.
        if (state != 1 && !GameScreen.autoAdvance) {
            Point2 meterPos = meter.getPosition();
            meter.startAnimation(1, 0, meterPos);
        } else {
            meter.setAnimation(0, 0, tableOrigin.x + backdrop.drawOrigin.x, tableOrigin.y + backdrop.drawOrigin.y);
        }
        // The limit and aim lines are refreshed first because every candidate test below uses
        // them.
        updateLimitLine();
        updateAimLine();
        // Pockets are scanned from 11 down; pockets with no regions contribute nothing.
        for (int p = 11; p >= 0; p--) {
            for (int r = 0; r < pockets[p].regionCount; r++) {
                if (pockets[p].frames[r] != -1) {
                    origin.reset();
                    region.reset();
                    offset.reset();
                    origin.x = tableOrigin.x + backdrop.worldOffset.x;
                    origin.y = tableOrigin.y + backdrop.worldOffset.y;
                    origin.add(pockets[p].offsets[r]);
                    // A 200-wide horizontal row through the contact point finds where the ball
                    // path crosses that height.
                    row.set(origin.x - 100.0F, origin.y, origin.x + 100.0F, origin.y);
                    Vector2 crossing = Segment.intersection(row, aimLine);
                    // time is the ball clock at the crossing and height[0] the ball's height
                    // there.
                    float time = ball.timeAt(crossing, height);
                    Vector3 point = ProjectileSimulator.toVector3(crossing);
                    point.z = height[0];
                    // The definition's region is copied, enlarged by inflateRegion, then moved
                    // onto the crossing point.
                    region.copyFrom(pockets[p].regions[r]);
                    inflateRegion(region);
                    point.truncate();
                    // Facing 0 shifts the region so its offset lands on the crossing; facing 1
                    // measures the offset from the frame's right edge and mirrors the region.
                    switch (meter.getFacing()) {
                        case 0:
                            offset.set(crossing.x - pockets[p].offsets[r].x, crossing.y - pockets[p].offsets[r].y);
                            offset.truncate();
                            region.translate(offset);
                            break;
                        case 1: {
                            // mirror the region for the other facing
                            Rect2 frame = meter.sprite.getFrameSize(p, 0);
                            offset.set(crossing.x - (frame.width - pockets[p].offsets[r].x), crossing.y - pockets[p].offsets[r].y);
                            offset.truncate();
                            Vector2 pivot = new Vector2();
                            pivot.x = offset.x + frame.width;
                            pivot.y = 0.0F;
                            region.setPivot(pivot);
                            pivot.x = 0.0F;
                            pivot.y = offset.y;
                            region.translate(pivot);
                            pivot.set(-1.0F, 1.0F);
                            region.scale(pivot);
                            break;
                        }
                        default:
                            break;
                    }
                    // A region becomes a candidate if the ball arrives no earlier than the stroke
                    // timing, the ball point lies in the region, the batsman position fits inside
                    // the limit line, and fewer than twelve were found.
                    if (time >= pockets[p].timings[r] && count < 12 && region.contains(ProjectileSimulator.toVector2(point))
                            && (int) offset.x >= limitLine.start.x && (int) offset.x <= limitLine.end.x) {
                        candidates[count].regions[r].copyFrom(region);
                        candidates[count].position.copyFrom(offset);
                        candidates[count].direction.copyFrom(point);
                        // The stroke must start one scaled timing before arrival. Example: arrival
                        // 1.8, time scale 2 and timing 0.45 give a start at 0.9.
                        float lead = ball.getTimeScale() * pockets[p].timings[r];
                        candidates[count].timing = time - lead;
                        candidates[count].facing = meter.getFacing();
                        candidates[count].pocket = p;
                        candidates[count].targetIndex = r;
                        candidates[count].frameCount = pockets[p].frames[r];
                        candidates[count].slot = slotForPosition(offset);
                        count++;
                    }
                }
            }
        }
        // With no candidates the previous selection is left as it is.
        if (count == 0) {
            return;
        }
        int pick = 0;
        // With several candidates the previous pocket is repeated if present; otherwise a random
        // pick is redrawn up to twice to avoid pocket 7.
        if (count > 1) {
            pick = findSlotForState();
            if (pick == -1) {
                pick = CricketGame.randomRange(0, count - 1);
                if (candidates[pick].pocket == 7) {
                    pick = CricketGame.randomRange(0, count - 1);
                    if (candidates[pick].pocket == 7) {
                        pick = CricketGame.randomRange(0, count - 1);
                    }
                }
            }
        }
        selected.copyFrom(candidates[pick]);
        // Accuracy roll: skill 0, 1 and higher use ranges 12, 8 and 5. Example: range 5 gives
        // remainders 0 to 4, so 0 and 1 give 4, 2 and 3 give 8, and 4 gives 16.
        byte roll = (byte) CricketGame.randomBelow(79);
        int range;
        switch (meter.getSkill()) {
            case 0:
                range = 12;
                break;
            case 1:
                range = 8;
                break;
            default:
                range = 5;
                break;
        }
        int accuracy;
        switch (roll % range) {
            case 2:
            case 3:
            case 9:
                accuracy = 8;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
                accuracy = 16;
                break;
            default:
                accuracy = 4;
                break;
        }
        // The accuracy is passed as the matching hint bit, which configureShot decodes back into
        // 4, 8 or 16.
        configureShot((byte) accuracy);
        Point2 placed = new Point2();
        placed.x = (int) selected.position.x - backdrop.worldOffset.x;
        placed.y = (int) selected.position.y - backdrop.worldOffset.y;
        meter.setTargetFrame(selected.frameCount);
        // In state 1 or auto-advance the batsman is first snapped to the stance origin before
        // walking.
        if (state == 1 || GameScreen.autoAdvance) {
            meter.moveTo(tableOrigin.x + backdrop.drawOrigin.x, tableOrigin.y + backdrop.drawOrigin.y);
        }
        Point2 meterPos = meter.getPosition();
        meter.startAnimation(1, 0, meterPos);
        // Contact regions are placed relative to the stance origin in world coordinates.
        placed.set(tableOrigin.x + backdrop.worldOffset.x, tableOrigin.y + backdrop.worldOffset.y);
        placeCandidates(placed);
        // Remembered so the next delivery can prefer the same pocket.
        lastSlot = selected.pocket;
    }

    /**
     * Ball-sized box centred where the given line crosses the aim line.
     */
    public Rect2 rectAroundAim(Segment line) {
        Rect2 rect = new Rect2();
        rect.reset();
        Vector2 point = ProjectileSimulator.toVector2(traceAim(line));
        rect.set((int) point.x - (ball.ballRect.width >> 1), (int) point.y - (ball.ballRect.height >> 1), ball.ballRect.width,
                ball.ballRect.height);
        return rect;
    }

    /**
     * Ball point where the line crosses the aim line, with z set to the ball's height there and
     * all components truncated.
     */
    public Vector3 traceAim(Segment line) {
        float[] height = {0.0F};
        Vector2 crossing = Segment.intersection(line, aimLine);
        ball.timeAt(crossing, height);
        Vector3 point = ProjectileSimulator.toVector3(crossing);
        point.z = height[0];
        point.truncate();
        return point;
    }

    /**
     * Traces the ball at the default region's height for a pocket; returns null for -1 or a pocket
     * whose default region is -1.
     */
    public Vector3 traceTarget(int pocket) {
        Vector3 point = null;
        if (pocket != -1 && pockets[pocket].defaultRegion != -1) {
            Vector2 origin = new Vector2();
            Segment row = new Segment();
            origin.reset();
            origin.x = tableOrigin.x + backdrop.worldOffset.x;
            origin.y = tableOrigin.y + backdrop.worldOffset.y;
            origin.add(pockets[pocket].offsets[pockets[pocket].defaultRegion]);
            row.set(origin.x - 80.0F, origin.y, origin.x + 80.0F, origin.y);
            point = traceAim(row);
        }
        return point;
    }

    /**
     * Turns a key into a pocket: it tries the key's pocket list against current candidates, falls
     * back to the pocket whose contact height best matches the ball, lets a preferred pocket win
     * when the ball is high enough, and finally swaps neighbouring pockets by where the ball
     * passes the batsman.
     */
    public int chooseShot(int key) {
        clearFlags();
        // ordering holds at most three pockets followed by -1, so the scans below always stop;
        // keys without a list return -1.
        int[] ordering = {-1, -1, -1, -1};
        int ret = -1;
        int slot = computeSlotIndex();
        int candidateIndex = -1;
        float now = ball.getTime();
        // Keys 2/20 and 5/22 swap lists with facing so that screen direction maps to the same side
        // of the batsman.
        switch (key) {
            case 1:
            case 18: {
                int[] order = {7};
                for (int j = order.length - 1; j >= 0; j--) {
                    ordering[j] = order[j];
                }
                break;
            }
            case 2:
            case 20: {
                if (meter.getFacing() == 0) {
                    int[] order = {2, 4, 9};
                    for (int j = order.length - 1; j >= 0; j--) {
                        ordering[j] = order[j];
                    }
                    break;
                }
                int[] order = {1, 5, 8};
                for (int j = order.length - 1; j >= 0; j--) {
                    ordering[j] = order[j];
                }
                break;
            }
            case 5:
            case 22: {
                if (meter.getFacing() == 0) {
                    int[] order = {1, 5, 8};
                    for (int j = order.length - 1; j >= 0; j--) {
                        ordering[j] = order[j];
                    }
                    break;
                }
                int[] order = {2, 4, 9};
                for (int j = order.length - 1; j >= 0; j--) {
                    ordering[j] = order[j];
                }
                break;
            }
            case 6:
            case 24: {
                int[] order = {6, 3};
                for (int j = order.length - 1; j >= 0; j--) {
                    ordering[j] = order[j];
                }
                break;
            }
            default:
                break;
        }
        // The candidate with the smallest start minus now below 1 s wins, late starts included.
        // Example: now 0.5, pocket 2 at 0.9 and pocket 4 at 0.7 give 0.4 and 0.2, so pocket 4.
        float best = 1.0F;
        for (int i = 0; ordering[i] != -1; i++) {
            int[] index = {-1};
            float score = getCandidateScore(ordering[i], index);
            if (score != -1.0F) {
                float margin = score - now;
                if (margin < best) {
                    best = margin;
                    ret = ordering[i];
                    selected.targetIndex = pockets[ret].defaultRegion;
                    candidateIndex = index[0];
                }
            }
        }
        // No candidate in time: hint bit 1 is set and pockets other than 8 and 2 are ranked by the
        // gap between the stroke frame height minus region centre and the ball's height, smallest
        // first.
        if (ret == -1) {
            float closest = 100.0F;
            float[] height = {0.0F};
            float[] timing = {0.0F};
            hintFlags |= 1;
            if (ret == -1) {
                for (int i = 0; ordering[i] != -1; i++) {
                    if (ordering[i] != 8 && ordering[i] != 2) {
                        measureTarget(ordering[i], timing, height);
                        height[0] = meter.sprite.getFrameSize(ordering[i], pockets[ordering[i]].frameCount).height
                                - pockets[ordering[i]].regions[pockets[ordering[i]].defaultRegion].centre.y
                                - (int) MathUtil.round(height[0]);
                        if (height[0] < closest) {
                            closest = height[0];
                            ret = ordering[i];
                        }
                    }
                }
            }
        }
        // Keys 2/20 and 5/22 also name a preferred pocket, 2 or 8 by facing, which replaces the
        // choice when the ball passes at least 65 percent of the stance height. Example: stance
        // height 64 needs 41.
        int preferred = -1;
        switch (key) {
            case 2:
            case 20:
                if (meter.getFacing() == 0) {
                    preferred = 2;
                    break;
                }
                preferred = 8;
                break;
            case 5:
            case 22:
                if (meter.getFacing() == 0) {
                    preferred = 8;
                    break;
                }
                preferred = 2;
                break;
            default:
                break;
        }
        if (preferred != -1) {
            int minHeight = (int) (meter.sprite.getFrameSize(0, 0).height * 0.65F);
            if ((int) MathUtil.round(traceTarget(preferred).z) >= minHeight) {
                ret = preferred;
            }
        }
        // Pocket 1 becomes 5 when the ball passes beyond three quarters of the stance width on the
        // facing side.
        if (ret == 1) {
            Vector2 point = ProjectileSimulator.toVector2(traceTarget(1));
            Point2 meterPos = meter.getPosition();
            Rect2 frame = meter.sprite.getFrameSize(0, 0);
            if (meter.getFacing() == 0) {
                if ((int) point.x > meterPos.x + (frame.width >> 1) + (frame.width >> 2)) {
                    ret = 5;
                }
            } else if ((int) point.x < meterPos.x + (frame.width >> 1) - (frame.width >> 2)) {
                ret = 5;
            }
        } else if (ret == 4) {
            Vector2 point = ProjectileSimulator.toVector2(traceTarget(4));
            Point2 meterPos = meter.getPosition();
            Rect2 frame = meter.sprite.getFrameSize(0, 0);
            if (meter.getFacing() == 0) {
                if ((int) point.x < meterPos.x) {
                    ret = 9;
                }
            } else if ((int) point.x > meterPos.x + frame.width) {
                ret = 9;
            }
        } else if (ret == 9) {
            Vector2 point = ProjectileSimulator.toVector2(traceTarget(9));
            Point2 meterPos = meter.getPosition();
            Rect2 frame = meter.sprite.getFrameSize(0, 0);
            if (meter.getFacing() == 0) {
                if ((int) point.x > meterPos.x) {
                    ret = 4;
                }
            } else if ((int) point.x < meterPos.x + frame.width) {
                ret = 4;
            }
        }
        // Hint bit 2 marks that the chosen candidate's slot differs from where the batsman stands.
        if (candidateIndex != -1 && candidates[candidateIndex].slot != slot) {
            hintFlags |= 2;
        }
        return ret;
    }

    /**
     * Returns the start time of the highest-index candidate with this pocket and stores its index,
     * or -1 when none or the pocket is -1.
     */
    public float getCandidateScore(int pocket, int[] index) {
        if (pocket != -1) {
            for (int i = 11; i >= 0; i--) {
                if (candidates[i].pocket == pocket) {
                    index[0] = i;
                    return candidates[i].timing;
                }
            }
            return -1.0F;
        }
        return -1.0F;
    }

    /**
     * Gives the start time the stroke needs against the current ball (arrival at the default
     * region's height minus the scaled timing) and the ball's height there; outputs are untouched
     * for an unusable pocket.
     */
    public void measureTarget(int pocket, float[] timing, float[] height) {
        if (pocket != -1 && pockets[pocket].defaultRegion != -1.0F) {
            float[] reachHeight = {0.0F};
            Segment row = new Segment();
            Vector2 origin = new Vector2();
            origin.reset();
            origin.x = tableOrigin.x + backdrop.worldOffset.x;
            origin.y = tableOrigin.y + backdrop.worldOffset.y;
            origin.add(pockets[pocket].offsets[pockets[pocket].defaultRegion]);
            row.set(origin.x - 80.0F, origin.y, origin.x + 80.0F, origin.y);
            Vector2 crossing = Segment.intersection(row, aimLine);
            timing[0] = ball.timeAt(crossing, reachHeight) - ball.getTimeScale() * pockets[pocket].timings[pockets[pocket].defaultRegion];
            height[0] = reachHeight[0];
        }
    }

    /**
     * Rates the key press against the ideal start and, when close enough, stretches the stroke's
     * frame times to absorb the error.
     */
    public void applyPowerSettings(int pocket) {
        float[] timing = {0.0F};
        float[] height = {0.0F};
        measureTarget(pocket, timing, height);
        if (timing[0] > 0.0F) {
            float now = ball.getTime();
            // offsetMs above 0 means the ideal start is still ahead. Example: ideal 1.0, now 0.8
            // gives 200 ms, which sets bit 4; within 150 either way sets bit 16.
            int offsetMs = (int) MathUtil.round((timing[0] - now) * 1000.0F);
            if (MathUtil.abs(offsetMs) >= 150.0F) {
                if (offsetMs > 0) {
                    hintFlags |= 4;
                } else {
                    hintFlags |= 8;
                }
            } else {
                hintFlags |= 0x10;
            }
            // Rescaling needs the error within speedLimit and within the pocket's timing window;
            // frame times become cumulative durations multiplied by the ratio.
            if (MathUtil.abs(offsetMs) <= speedLimit) {
                int[] times = meter.sprite.getFrameTimes(pocket);
                if (times != null) {
                    int windowMs = (int) MathUtil.round(pockets[pocket].timings[pockets[pocket].defaultRegion] * 1000.0F);
                    // Example: 200 ms, time scale 2 and a 450 ms window give ratio 0.222, so 100
                    // ms frames accumulate 22, 44, 66 ms.
                    float ratio = offsetMs / ball.getTimeScale() / windowMs;
                    if (MathUtil.abs(offsetMs) < windowMs) {
                        for (int f = 0; f < meter.sprite.getFrameCount(pocket); f++) {
                            int duration = meter.sprite.getFrameDuration(pocket, f);
                            if (f == 0) {
                                times[f] = (int) MathUtil.round(duration * ratio);
                            } else {
                                times[f] = times[f - 1] + (int) MathUtil.round(duration * ratio);
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            // No future start time counts as late.
            hintFlags |= 8;
        }
    }

    /**
     * In state 1 or auto-advance the batsman is re-initialised before candidates are prepared.
     */
    void startDelivery() {
        if (state == 1 || GameScreen.autoAdvance) {
            updatePhase(2);
        }
        prepareCandidates();
    }

    /**
     * Enlarges a contact region by a margin from skill. Outside state 1 the margin is (3 - skill)
     * * 0.15, e.g. 0.3 at skill 1; in state 1 it is 50 - 5 * skill, e.g. 40 at skill 2. The 0.25
     * factor for pockets 6 and 7 in state 1 only affects the first formula, which state 1 does not
     * use.
     */
    void inflateRegion(ClipRegion region) {
        float factor = 0.15F;
        if (state == 1 && (selected.pocket == 6 || selected.pocket == 7)) {
            factor = 0.25F;
        }
        float margin;
        if (state != 1) {
            margin = (3 - meter.getSkill()) * factor;
        } else {
            margin = 50.0F - 50.0F * (0.1F * meter.getSkill());
        }
        region.inflate(margin);
    }

    /**
     * Places the selected pocket's contact regions at the given point: copied from the definition,
     * enlarged, then shifted (facing 0) or mirrored about the frame's right edge (facing 1).
     */
    void placeCandidates(Point2 point) {
        if (selected.pocket != -1) {
            for (int i = pockets[selected.pocket].regionCount - 1; i >= 0; i--) {
                selected.regions[i].copyFrom(pockets[selected.pocket].regions[i]);
                inflateRegion(selected.regions[i]);
                Vector2 origin = new Vector2();
                origin.set(point.x, point.y);
                switch (selected.facing) {
                    case 0:
                        selected.regions[i].translate(origin);
                        break;
                    case 1: {
                        Vector2 pivot = new Vector2();
                        Rect2 frame = meter.sprite.getFrameSize(selected.pocket, 0);
                        pivot.x = origin.x + frame.width;
                        pivot.y = 0.0F;
                        selected.regions[i].setPivot(pivot);
                        pivot.x = 0.0F;
                        pivot.y = origin.y;
                        selected.regions[i].translate(pivot);
                        pivot.set(-1.0F, 1.0F);
                        selected.regions[i].scale(pivot);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Places the selected regions at the batsman's current position, as handleSelection does when
     * a stroke starts from the stance.
     */
    void placeCandidatesAtMeter() {
        placeCandidates(meter.getPosition());
    }

    /**
     * Bowls: re-initialises the bowler, records its hand and the ball modifier, then fires the
     * prepared delivery.
     */
    void launchBall(ShotModifier modifier) {
        updatePhase(1);
        preview.hand = bowler.getFacing();
        preview.modifier.copyFrom(modifier);
        firePreview(preview.hand);
    }

    /**
     * Builds a delivery from a bowler slot toward an aim point. The start is the aim point
     * reflected through the release point, and the elevation is the first from 45 upward in steps
     * of 5 whose arc peaks at least at the release height.
     */
    public ShotInfo buildPreview(Point2 aimPoint, int slot) {
        ShotInfo shot = new ShotInfo(this);
        float elevation = 45.0F;
        Vector2 release = new Vector2();
        Point2 offset = new Point2();
        offset.copyFrom(sideSlots[slot].releaseOffset);
        Point2 bowlerPos = bowler.getPosition();
        // Facing 1 measures the release offset from the frame's right edge.
        if (bowler.getFacing() == 1) {
            offset.x = bowler.sprite.getFrameSize(bowler.getAnimation(), sideSlots[slot].releaseFrame - 1).width - offset.x;
        }
        release.set(offset.x, offset.y);
        release.x += (float) bowlerPos.x;
        release.y += (float) bowlerPos.y;
        release.y += (float) sideSlots[slot].releaseHeight;
        Point2 shift = new Point2();
        Vector2 start = new Vector2();
        Vector2 goal = new Vector2();
        goal.set(aimPoint.x, aimPoint.y);
        // start = 2 * release - goal. Example: release (100, 50) and goal (120, 90) give start
        // (80, 10).
        shift.x = (int) (release.x - goal.x);
        shift.y = (int) (release.y - goal.y);
        start.copyFrom(release);
        start.x += (float) shift.x;
        start.y += (float) shift.y;
        float distance = ProjectileSimulator.distance3(ProjectileSimulator.toVector3(start), ProjectileSimulator.toVector3(goal));
        float heading = ProjectileSimulator.angleBetween(ProjectileSimulator.toVector3(start), ProjectileSimulator.toVector3(goal));
        float speed;
        // raise the launch angle until the arc clears the release height
        while (true) {
            speed = ProjectileSimulator.speedForRange(distance, elevation);
            if (ProjectileSimulator.peakHeight(speed, elevation) >= sideSlots[slot].releaseHeight) {
                break;
            }
            elevation += 5.0F;
            // If 65 degrees still falls short, the elevation becomes 70 and the loop ends, keeping
            // the speed computed for 65.
            if (elevation >= 70.0F) {
                break;
            }
        }
        shot.velocity.set(speed, elevation, heading);
        shot.releaseFrame = sideSlots[slot].releaseFrame;
        shot.origin.copyFrom(start);
        shot.origin.x += (float) backdrop.worldOffset.x;
        shot.origin.y += (float) backdrop.worldOffset.y;
        // time is how long the ball takes to travel from the release point to the goal.
        shot.time = ProjectileSimulator.timeForRange(
                ProjectileSimulator.distance3(ProjectileSimulator.toVector3(goal), ProjectileSimulator.toVector3(release)),
                shot.velocity.speed, shot.velocity.elevation, shot.velocity.heading);
        return shot;
    }

    /**
     * Launches the prepared delivery while the aim cursor's dragging flag is set and a hand is
     * known, then records whether its path reaches the stumps at stumpsLine.
     */
    void firePreview(int hand) {
        if (aimCursor.dragging && preview.hand != -1) {
            // The delivery time is advanced by 1 before launch.
            preview.time += 1.0F;
            bowler.setTargetFrame(preview.releaseFrame);
            onTarget = false;
            launchFromPreview();
            // onTarget is cleared before the launch so it reflects only this delivery.
            Rect2 landing = rectAroundAim(stumpsLine);
            onTarget = CricketGame.rectsIntersect(hud.bounds, landing);
        }
    }

    /**
     * Computes the stroke velocity for the selected pocket from a base speed, elevation and
     * heading per facing, spread by accuracy (bit 4 gives 4, bit 8 gives 8, otherwise 16).
     * Example: pocket 1 facing 0 at accuracy 16 keeps speed 2300 and picks a heading from 335 to
     * 345.
     */
    void configureShot(byte flags) {
        aim.reset();
        float speed = 0.0F;
        float elevation = 0.0F;
        float heading = 0.0F;
        int accuracy = 16;
        if ((flags & 4) == 4) {
            accuracy = 4;
        } else if ((flags & 8) == 8) {
            accuracy = 8;
        } else if ((flags & 0x10) == 16) {
            accuracy = 16;
        }
        switch (selected.pocket) {
            case 1:
                speed = 2300.0F;
                elevation = 60.0F;
                heading = 340.0F;
                if (selected.facing == 1) {
                    heading = 190.0F;
                    speed = 2990.0F;
                }
                // Accuracy 4 and 8 cut speed and push the heading to one side or the other; 16
                // spreads the heading symmetrically.
                switch (accuracy) {
                    case 4:
                        speed -= (float) (CricketGame.randomRange(5, 10) * 100);
                        heading = CricketGame.randomRange((int) (heading - 10.0F), (int) heading);
                        break;
                    case 8:
                        speed -= (float) (CricketGame.randomRange(5, 10) * 100);
                        heading = CricketGame.randomRange((int) heading, (int) (heading + 10.0F));
                        break;
                    case 16:
                        heading = CricketGame.randomRange((int) (heading - 5.0F), (int) (heading + 5.0F));
                        break;
                    default:
                        break;
                }
                // When the stroke frame recorded in targetFrame differs from frameCount, speed
                // drops by a further random amount.
                if (selected.targetFrame != selected.frameCount) {
                    speed -= (float) (CricketGame.randomRange(1, 3) * 100);
                }
                break;
            case 2:
                speed = 3300.0F;
                elevation = 50.0F;
                heading = 172.0F;
                if (selected.facing == 1) {
                    heading = 3.0F;
                    speed = 1860.0001F;
                }
                switch (accuracy) {
                    case 4:
                        speed -= (float) (CricketGame.randomRange(2, 7) * 100);
                        heading = CricketGame.randomRange((int) (heading - 5.0F), (int) heading);
                        break;
                    case 8:
                        speed -= (float) (CricketGame.randomRange(2, 7) * 100);
                        heading = CricketGame.randomRange((int) heading, (int) (heading + 5.0F));
                        break;
                    case 16:
                        heading = CricketGame.randomRange((int) (heading - 3.0F), (int) (heading + 3.0F));
                        break;
                    default:
                        break;
                }
                if (selected.targetFrame != selected.frameCount) {
                    speed -= (float) (CricketGame.randomRange(1, 3) * 100);
                }
                break;
            case 3:
                speed = 1600.0F;
                elevation = 55.0F;
                heading = 320.0F;
                if (selected.facing == 1) {
                    heading = 225.0F;
                }
                switch (accuracy) {
                    case 4:
                        speed = 1600.0F - CricketGame.randomRange(2, 5) * 100;
                        heading = CricketGame.randomRange((int) (heading - 4.0F), (int) heading);
                        break;
                    case 8:
                        speed = 1600.0F - CricketGame.randomRange(2, 5) * 100;
                        heading = CricketGame.randomRange((int) heading, (int) (heading + 4.0F));
                        break;
                    case 16:
                        heading = CricketGame.randomRange((int) (heading - 3.0F), (int) (heading + 3.0F));
                        break;
                    default:
                        break;
                }
                if (selected.targetFrame != selected.frameCount) {
                    speed -= (float) (CricketGame.randomRange(1, 2) * 100);
                }
                break;
            case 4:
                speed = 3200.0F;
                elevation = 45.0F;
                if (selected.facing == 1) {
                    // Facing 1 wraps -15 degrees to 345.
                    heading = -15.0F;
                    if (heading < 0.0F) {
                        heading = 345.0F;
                    }
                    speed = 1920.0001F;
                } else {
                    heading = 185.0F;
                }
                switch (accuracy) {
                    case 4:
                        speed -= (float) (CricketGame.randomRange(2, 5) * 100);
                        heading = CricketGame.randomRange((int) (heading + 5.0F), (int) heading);
                        break;
                    case 8:
                        speed -= (float) (CricketGame.randomRange(2, 5) * 100);
                        heading = CricketGame.randomRange((int) heading, (int) (heading - 5.0F));
                        break;
                    case 16:
                        heading = CricketGame.randomRange((int) (heading - 3.0F), (int) (heading + 3.0F));
                        break;
                    default:
                        break;
                }
                if (selected.targetFrame != selected.frameCount) {
                    speed -= (float) (CricketGame.randomRange(0, 2) * 100);
                }
                break;
            case 5:
                speed = 1000.0F;
                elevation = 35.0F;
                heading = 25.0F;
                if (selected.facing == 1) {
                    heading = 165.0F;
                    speed = 1900.0F;
                }
                switch (accuracy) {
                    case 4:
                        speed -= (float) (CricketGame.randomRange(0, 2) * 100);
                        heading = CricketGame.randomRange((int) (heading - 20.0F), (int) heading);
                        break;
                    case 8:
                        speed -= (float) (CricketGame.randomRange(2, 5) * 100);
                        heading = CricketGame.randomRange((int) heading, (int) (heading + 10.0F));
                        break;
                    case 16:
                        heading = CricketGame.randomRange((int) (heading - 5.0F), (int) (heading + 5.0F));
                        break;
                    default:
                        break;
                }
                if (selected.targetFrame != selected.frameCount) {
                    speed -= (float) (CricketGame.randomRange(1, 2) * 100);
                }
                break;
            case 6:
                // Pockets 6 and 7 keep a low elevation of 15 with speed and heading taken entirely
                // from the accuracy roll.
                elevation = 15.0F;
                switch (accuracy) {
                    case 8:
                        speed = 700.0F - CricketGame.randomRange(0, 2) * 100;
                        heading = CricketGame.randomRange(300, 310);
                        break;
                    case 16:
                        heading = CricketGame.randomRange(295, 305);
                        speed = 700.0F + CricketGame.randomRange(0, 3) * 100;
                        break;
                    default:
                        speed = 700.0F - CricketGame.randomRange(0, 2) * 100;
                        heading = CricketGame.randomRange(290, 300);
                        break;
                }
                if (selected.targetFrame != selected.frameCount) {
                    speed -= (float) CricketGame.randomRange(50, 150);
                }
                break;
            case 7:
                elevation = 15.0F;
                switch (accuracy) {
                    case 8:
                        speed = 100.0F - CricketGame.randomRange(0, 50);
                        heading = CricketGame.randomRange(300, 310);
                        break;
                    case 16:
                        heading = CricketGame.randomRange(295, 305);
                        speed = 100.0F - CricketGame.randomRange(20, 50);
                        break;
                    default:
                        speed = 100.0F + CricketGame.randomRange(0, 50);
                        heading = CricketGame.randomRange(290, 300);
                        break;
                }
                break;
            case 8:
                speed = 1800.0F;
                elevation = 75.0F;
                heading = 10.0F;
                if (selected.facing == 1) {
                    heading = 160.0F;
                    speed = 3420.0F;
                }
                switch (accuracy) {
                    case 4:
                        speed -= (float) (CricketGame.randomRange(0, 2) * 100);
                        heading = CricketGame.randomRange((int) heading, (int) (heading + 15.0F));
                        break;
                    case 8:
                        speed -= (float) (CricketGame.randomRange(0, 5) * 100);
                        heading = CricketGame.randomRange((int) heading, (int) (heading + 10.0F));
                        break;
                    case 16:
                        heading = CricketGame.randomRange((int) (heading - 5.0F), (int) (heading + 5.0F));
                        break;
                    default:
                        break;
                }
                if (selected.targetFrame != selected.frameCount) {
                    speed -= (float) CricketGame.randomRange(50, 150);
                }
                break;
            case 9:
                speed = 1200.0F;
                elevation = 15.0F;
                heading = 200.0F;
                if (selected.facing == 1) {
                    heading = 340.0F;
                    speed = 720.0F;
                }
                switch (accuracy) {
                    case 4:
                        speed -= (float) (CricketGame.randomRange(0, 2) * 100);
                        heading = CricketGame.randomRange((int) (heading - 10.0F), (int) heading);
                        break;
                    case 8:
                        speed -= (float) (CricketGame.randomRange(0, 2) * 100);
                        heading = CricketGame.randomRange((int) heading, (int) (heading + 10.0F));
                        break;
                    case 16:
                        heading = CricketGame.randomRange((int) (heading - 5.0F), (int) (heading + 5.0F));
                        speed += (float) (CricketGame.randomRange(0, 3) * 100);
                        break;
                    default:
                        break;
                }
                if (selected.targetFrame != selected.frameCount) {
                    speed -= (float) CricketGame.randomRange(50, 150);
                }
                break;
            default:
                break;
        }
        lock = false;
        // For pockets other than 6, 7 and 9 the base value is a range turned into a launch speed;
        // those three use it as the speed directly, matching the redirect they get in update.
        if (selected.pocket != 9 && selected.pocket != 7 && selected.pocket != 6) {
            float launch = ProjectileSimulator.speedForRange(speed, elevation);
            aim.set(launch, elevation, heading);
            return;
        }
        aim.set(speed, elevation, heading);
    }

    /**
     * Resets and launches the ball from the preview, then refreshes the aim line because the
     * landing and rest points changed.
     */
    void launchFromPreview() {
        ball.reset();
        ball.setBounceEnabled(true);
        ball.launchFrom(preview.origin, preview.velocity.speed, preview.velocity.elevation, preview.velocity.heading, preview.time,
                preview.modifier);
        updateAimLine();
    }

    /**
     * Index of the highest candidate whose pocket equals the previous selection, or -1 when there
     * is none or no candidates exist.
     */
    int findSlotForState() {
        if (lastSlot != -1 && candidates[0].pocket != -1) {
            for (int i = 11; i >= 0; i--) {
                if (candidates[i].pocket == lastSlot) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Sends the keeper toward where the ball crosses the keeper's feet line.
     */
    void sendKeeper() {
        Segment row = new Segment();
        // reach is the sideways travel of the keeper's animation 2 at its last frame.
        int reach = (int) MathUtil.abs(keeper.sprite.getFrameOffset(2, 0, keeper.sprite.getLastFrame(2)).x);
        Rect2 frame = keeper.sprite.getFrameSize(0, 0);
        row.set(0.0F, keeperOffset.y + frame.height, CricketGame.screenWidth, keeperOffset.y + frame.height);
        Vector3 point = traceAim(row);
        Vector2 landing = ProjectileSimulator.toVector2(point);
        int animation;
        int frameIndex;
        // A ball left or right of the keeper's width within reach plays animation 1 at frame 2;
        // beyond reach, animation 2 at frame 3. Example: keeper x 200, reach 20, landing 185 is 15
        // away, so animation 1.
        if (landing.x < keeperOffset.x) {
            keeper.setDirection(0);
            if (keeperOffset.x - (int) landing.x <= reach) {
                animation = 1;
                frameIndex = 2;
            } else {
                animation = 2;
                frameIndex = 3;
            }
        } else if (landing.x > keeperOffset.x + frame.width) {
            keeper.setDirection(1);
            if ((int) landing.x - (keeperOffset.x + frame.width) <= reach) {
                animation = 1;
                frameIndex = 2;
            } else {
                animation = 2;
                frameIndex = 3;
            }
        } else {
            // A ball inside the keeper's width plays animation 1 at frame 1, facing the half the
            // ball is in.
            animation = 1;
            frameIndex = 1;
            if (landing.x <= keeperOffset.x + (frame.width >> 1)) {
                keeper.setDirection(0);
            } else {
                keeper.setDirection(1);
            }
        }
        if (frameIndex != -1) {
            keeper.setAnimation(animation, frameIndex, backdrop.drawOrigin.x + keeperOffset.x, backdrop.drawOrigin.y + keeperOffset.y);
        }
    }

    // seconds on the ball's clock, which runs at its time scale; the frame times are real milliseconds
    void scaleFrameTimes(float seconds, int pocket) {
        // Spreads the time left over frameCount + 1 equal parts and writes cumulative times.
        // Example: 0.9 s at time scale 2 is 450 ms; frameCount 5 gives 75 ms steps, so 75, 150,
        // 225 and so on.
        if (pocket != -1 && pockets[pocket] != null) {
            float total = seconds / ball.getTimeScale() * 1000.0F;
            int[] times = meter.sprite.getFrameTimes(pocket);
            if (times != null) {
                float step = total / (pockets[pocket].frameCount + 1);
                for (int i = 0; i < meter.sprite.getFrameCount(pocket); i++) {
                    if (i == 0) {
                        times[i] = (int) MathUtil.round(step);
                    } else {
                        times[i] = times[i - 1] + (int) MathUtil.round(step);
                    }
                }
            }
        }
    }

    /**
     * Turns a key into a stroke. It acts only in state 0 with the batsman in stance, no body
     * contact, the ball visible, aim mode off and the over not finished.
     */
    void handleSelection(int key) {
        if (!paused) {
            switch (state) {
                case 0:
                    switch (meter.getState()) {
                        case 0: {
                            if (ballHitBatsman) {
                                return;
                            }
                            int pocket = -1;
                            if (ball.getVisible() && !aimModeActive && !controls.isOver()) {
                                // Mode 0 maps keys to pockets directly; mode 1 asks chooseShot,
                                // except keys 8/21, which yield no pocket, and auto-advance, which
                                // returns early.
                                switch (mode) {
                                    case 0:
                                        switch (key) {
                                            case 1:
                                            case 18:
                                                pocket = 7;
                                                break;
                                            case 2:
                                            case 20:
                                                pocket = 4;
                                                break;
                                            case 5:
                                            case 22:
                                                pocket = 5;
                                                break;
                                            case 6:
                                            case 24:
                                                pocket = 3;
                                                break;
                                            case 8:
                                            case 21:
                                                pocket = 6;
                                                break;
                                            case 17:
                                                pocket = 2;
                                                break;
                                            case 19:
                                                pocket = 8;
                                                break;
                                            case 23:
                                                pocket = 9;
                                                break;
                                            case 25:
                                                pocket = 1;
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 1:
                                        switch (key) {
                                            case 8:
                                            case 21:
                                                break;
                                            default:
                                                if (!GameScreen.autoAdvance) {
                                                    pocket = chooseShot(key);
                                                    break;
                                                }
                                                return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // With auto-advance in state 0 the prepared selection is replayed
                                // and its frames stretched to the time left.
                                if (GameScreen.autoAdvance && state == 0) {
                                    pocket = selected.pocket;
                                    scaleFrameTimes(selected.timing - ball.getTime(), pocket);
                                }
                                // The stroke starts only for a pocket whose first stroke frame is
                                // set.
                                if (pocket != -1 && pockets[pocket].frames[0] != -1) {
                                    selected.reset();
                                    Point2 meterPos = meter.getPosition();
                                    selected.facing = meter.getFacing();
                                    selected.pocket = pocket;
                                    // The default region's frame becomes the target and the
                                    // pocket's frame count caps the animation.
                                    selected.targetFrame = pockets[pocket].frames[pockets[pocket].defaultRegion];
                                    meter.setTargetFrame(pockets[pocket].frameCount);
                                    placeCandidatesAtMeter();
                                    meter.startAnimation(2, pocket, meterPos);
                                    // Order matters: applyPowerSettings sets the timing hint bits
                                    // and frame times, buildHintText reads them, and configureShot
                                    // reads the same bits to pick accuracy.
                                    applyPowerSettings(pocket);
                                    buildHintText();
                                    configureShot(hintFlags);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws one layer: 0 is the pitch view with ball, keeper, stumps, batsman, name, bowler, arrow
     * panel, controls and mini-map; 1 is the field view with stumps strips, fielders, runners, the
     * ball dot and tabs.
     */
    void draw(int layer) {
        CricketGame.setRenderMode(CricketGame.textRenderer, 0);
        CricketGame.setClipRect(CricketGame.textRenderer, CricketGame.screenRect);
        switch (layer) {
            case 0: {
                // The aim cursor is drawn until the first bounce; after a bounce the arrow panel
                // is made visible.
                if (ball.getBounceCount() <= 0) {
                    aimCursor.draw();
                } else if (ball.getBounceCount() > 0 || strokeDone) {
                    arrowPanel.setVisible(true);
                }
                boolean overlayDrawn = false;
                // A ball at or above midLine is drawn before keeper, stumps and batsman so it
                // appears behind them; otherwise it is drawn after the batsman.
                if (ball.shadowRect.y <= (int) midLine.start.y) {
                    drawBall(0, ball, uiLayer);
                    overlayDrawn = true;
                }
                keeper.draw();
                hud.draw(0);
                meter.draw();
                // The batsman's name appears in upper case beside the stance position while the
                // screen state is 1 to 4.
                if (GameScreen.state < 5 && GameScreen.state != 0) {
                    String name = CricketGame.bytesToString(
                            CricketGame.controller.channels[game.classifyOutcome(2, state)].entries[level.batsmen[level.batsmanIndex].playerId].text)
                            .toUpperCase();
                    CricketGame.setRenderModeAndColor(CricketGame.textRenderer, ChoiceMenu.fontHeader, -1);
                    int x = tableOrigin.x + meter.sprite.getFrameSize(0, 0).width + 10;
                    int y = tableOrigin.y + 5;
                    CricketGame.textRenderer.drawText(CricketGame.canvas, x, y, name.getBytes(), 0, 8);
                }
                if (!overlayDrawn) {
                    drawBall(0, ball, uiLayer);
                }
                bowler.draw();
                arrowPanel.draw(0);
                controls.draw();
                // Once the bowler leaves state 0 the mini-map slides left 4 pixels per unpaused
                // frame until it is fully off screen. Example: a 60-wide image starting at x 5 is
                // drawn for 17 more frames.
                if (bowler.getState() == 0) {
                    drawMiniMap(tablePos.x, tablePos.y);
                    return;
                }
                if (tablePos.x + tableImage.width > 0) {
                    if (!paused) {
                        tablePos.x -= 4;
                    }
                    drawMiniMap(tablePos.x, tablePos.y);
                    return;
                }
                break;
            }
            case 1:
                drawWickets();
                drawFielders();
                drawRunners();
                drawBall(1, ball, uiLayer);
                // Tabs appear only in state 0 outside screen states 0, 7 and 8 and while no run
                // summary is shown.
                if (state == 0 && GameScreen.state != 0 && GameScreen.state != 7 && GameScreen.state != 8 && !CricketGame.showRunSummary) {
                    GameScreen.drawTabs(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws a visible ball. Layer 0 with a loaded overlay fills the shadow rectangle black and
     * draws the overlay centred on the ball; otherwise it draws 2x1 shadow and ball dots shifted
     * by the camera offset.
     */
    void drawBall(int layer, ProjectileSimulator shot, Bitmap overlay) {
        if (shot.getVisible()) {
            if (overlay.getWidth() > 0 && layer == 0) {
                CricketGame.canvas.fillRect(shot.shadowRect, 0xff000000, true);
                overlay.selectFrame(0);
                CricketGame.canvas.drawRegion(overlay, (int) MathUtil.round(shot.ballRect.x - (shot.ballRect.width >> 1)),
                        (int) MathUtil.round(shot.ballRect.y - (shot.ballRect.height >> 1)), 0, 0, overlay.getWidth(),
                        overlay.getHeight(), 0, 1);
                return;
            }
            Rect2 dot = new Rect2();
            dot.set(shot.shadowRect.x - cameraOffset.x, shot.shadowRect.y - cameraOffset.y, 2, 1);
            CricketGame.canvas.fillRect(dot, 0xff000000, true);
            dot.set(shot.ballRect.x - cameraOffset.x, shot.ballRect.y - cameraOffset.y, 2, 1);
            // The ball dot is red when the ball count is 2 and white (-1) otherwise.
            if (CricketGame.ballCount == 2) {
                CricketGame.canvas.fillRect(dot, 0xffff0000, true);
            } else {
                CricketGame.canvas.fillRect(dot, -1, true);
            }
        }
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    void setState(int state) {
        this.state = state;
    }

    void setLastSlot(int lastSlot) {
        this.lastSlot = lastSlot;
    }

    int getState() {
        return state;
    }
}
