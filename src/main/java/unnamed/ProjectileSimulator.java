package unnamed;

/**
 * Classe simulatrice de parcours du projectile qui gère à la fois le calcul
 * du parcours et le dessin du projectile
 */
public class ProjectileSimulator
{
    public Rect2 ballRect;
    public Rect2 shadowRect;

    private boolean landed;
    private boolean bounceEnabled;
    private boolean trailEnabled;
    private boolean active;
    private boolean visible;
    private int bounceCount;

    private Vector2[] trail;
    private int trailTimer;

    private int ballColor;
    private int shadowColor;
    private int trailColor;

    private float range;
    private float energy;
    private int fieldWidth;
    private int fieldHeight;
    private int minWidth;
    private int minHeight;
    private float heightRatio;
    private float shrinkAmount;

    private static float referenceScale; // vitesse hypothétique pour calcul de scalaire

    public float speed;

    private float speedX;
    private float speedY;
    private float dirX;
    private float dirY;

    public float heading;
    public float elevation;
    private float arcTime;
    private float arcDuration;
    private float halfArcDuration;
    private float damping;
    private float friction;
    private float timeScale;

    private Vector2 ballPos = new Vector2();
    private Vector2 landingPos = new Vector2();
    private Vector2 aimPos = new Vector2();
    private Vector2 trailDelta = new Vector2();
    private Vector2 endPos = new Vector2();

    /**
     * velocity holds the ball's current ground x and y and its height z, as given by the time
     * formula, not a rate. getAltitude and updateShadowRect read z from it.
     */
    private Vector3 velocity = new Vector3();
    private Vector3 launchVelocity = new Vector3();
    private Vector3 aimOffset = new Vector3();
    private Vector3 velocityDelta = new Vector3();
    private Vector3 endVelocity = new Vector3();

    private float stopTime;
    private float flightTime;

    private SpinState spinState;

    /**
     * Constructeur - initialise tous les paramètres du projectile à l'état de repos
     */
    public ProjectileSimulator()
    {
        // These objects are created before reset, which only resets them.
        spinState = new SpinState();
        ballRect = new Rect2();
        shadowRect = new Rect2();
        this.trail = new Vector2[3];
        for (int i = 0; i < 3; i++)
            this.trail[i] = new Vector2();
        this.reset();
    }

    /**
     * Retourne le nombre de rebonds de la balle
     */
    public int getBounceCount() { return this.bounceCount; }

    /**
     * Retourne le temps de vol écoulé (depuis le départ du premier arc, rebonds compris)
     */
    public float getTime() { return this.flightTime; }

    /**
     * Retourne l'échelle de temps de la simulation
     */
    public float getTimeScale() { return this.timeScale; }

    /**
     * Retourne la durée de l'arc en cours (jusqu'au prochain contact au sol)
     */
    public float getFlightTime() { return this.arcDuration; }

    /**
     * Retourne le temps écoulé sur l'arc en cours
     */
    public float getStartTime() { return this.arcTime; }

    /**
     * Retourne la position verticale de la balle
     */
    public float getAltitude() { return this.velocity.z; }

    /**
     * Retourne le temps, sur l'arc en cours, où la balle s'arrête (calculé par computePath et getPathSamples)
     */
    public float getStopTime() { return this.stopTime; }

    /**
     * Retourne la variable determinant si la balle est en l'air ou non
     */
    public boolean isFinished()
    {
        return this.landed;
    }

    /**
     * Retourne si la balle est en jeu (le temps avance)
     */
    public boolean isMoving()
    {
        return this.active;
    }

    /**
     * Retourne la variable determinant de renvoyer l'image de la balle ou non
     */
    public boolean getVisible()
    {
        return this.visible;
    }

    /**
     * Inscrit les positions cibles prévues de la balle
     */
    public void setAim(float x, float y)
    {
        // aimPos is the screen origin of the arc, and every computed position adds aimOffset, its
        // ground form. It must be set before launch, which reads aimOffset.
        this.aimPos.x = x;
        this.aimPos.y = y;
        this.aimOffset = toVector3(this.aimPos);
    }

    /**
     * Inscrit les positions cibles prévues de la balle
     */
    public void setAimVector(Vector2 position)
    {
        this.aimPos.copyFrom(position);
        this.aimOffset = toVector3(this.aimPos);
    }

    /**
     * Retourne la position de la balle
     */
    public Vector2 getPosition()
    {
        Vector2 pos = new Vector2();

        pos.x = MathUtil.round(this.ballPos.x);
        pos.y = MathUtil.round(this.ballPos.y);

        return pos;
    }

    /**
     * Retourne la position de l'objectif de la balle
     */
    public Vector2 getTargetPoint()
    {
        Vector2 pos = new Vector2();

        pos.copyFrom(this.aimPos);

        return pos;
    }

    /**
     * Retourne la position de d'attérissage de la balle
     */
    public Vector2 getLandingPoint()
    {
        Vector2 o = new Vector2();

        o.x = MathUtil.round(this.landingPos.x);
        o.y = MathUtil.round(this.landingPos.y);

        return o;
    }

    /**
     * Affecte la vitesse initiale à la balle
     */
    public void setSpeed(float value)
    {
        // Reads the current elevation and heading, so set those first; changing them later does
        // not update the components. Writing the public speed field directly skips this split.
        this.speed = value;

        this.speedX = this.speed * MathUtil.cos(this.elevation);
        this.speedY = this.speed * MathUtil.sin(this.elevation);

        this.dirX = this.speedX * MathUtil.cos(this.heading);
        this.dirY = this.speedX * MathUtil.sin(this.heading);
    }

    /**
     * Affecte l'élévation de la balle
     */
    public void setElevationHeading(float elevation, float heading)
    {
        // Elevation below 0.05, including any negative value, becomes 0, and above 84.85 becomes
        // 85. Heading above 359.85 is wrapped once: 370 becomes 10 and 359.9 becomes -0.1.
        // Negative headings are kept.
        if (elevation < 0.05f)
            elevation = 0;
        else
        if (elevation > 84.85f)
            elevation = 85.0f;

        if (heading > 359.85f)
            heading -= 360.0f;

        this.elevation = elevation;
        this.heading = heading;
    }

    /**
     * Déterminer les paramètres par défaut du projectile
     */
    public void reset()
    {
        // The constructor relies on this for every starting value. setBounds runs before
        // resetPosition, which reads fieldWidth and fieldHeight.
        this.active = false;
        this.visible = false;
        this.arcTime = 0;
        this.flightTime = 0;
        this.arcDuration = 0;
        this.range = 0.0f;
        this.energy = 0;
        this.stopTime = 0;
        this.bounceCount = 0;

        this.spinState.reset();

        this.ballPos.reset();
        this.velocity.reset();
        this.landingPos.reset();
        this.launchVelocity.reset();

        this.aimPos.reset();
        this.aimOffset.reset();

        this.trailDelta.reset();
        this.velocityDelta.reset();
        this.endPos.reset();
        this.endVelocity.reset();

        this.landed = false;

        this.setTrailEnabled(false);
        this.setBounceEnabled(false);
        this.setAim(0, 0);
        this.setSpeed(0.0f);
        this.setElevationHeading(0.0f, 0.0f);
        this.setBounds(4,4,1,1);
        this.resetPosition();
        this.setFriction(0.40f);
        this.setDamping(0.75f);
        this.setTimeScale(3.0f);
        this.ballRect.setRect(0,0,4,4);

        this.clearTrail();

        this.ballColor = 0xffffffff;
        this.shadowColor = 0xff000000;
        this.trailColor = 0xffE3E3E3;
    }

    /**
     * Détermine les couleurs spécifiques associées au projectile
     */
    public void setColors(int ballColor, int shadowColor, int trailColor)
    {
        // 0 means keep the current color, so a color value of 0 cannot be set.
        if (ballColor != 0) this.ballColor = ballColor;
        if (shadowColor != 0) this.shadowColor = shadowColor;
        if (trailColor != 0) this.trailColor = trailColor;
    }

    /**
     * Méthode de lancement de la balle.<br/>
     * Les paramètres doivent être:
     * <ul>
     *     <li>speed - vitesse initiale de la balle</li>
     *     <li>elevation - angle d'élévation composé par rapport au terrain</li>
     *     <li>heading - direction dans laquelle le projectile va se déplacer</li>
     *     <li>startTime - temps déjà écoulé sur l'arc au départ</li>
     * </ul>
     */
    public void launch(float speed, float elevation, float heading, float startTime)
    {
        // Réinitialisation des paramètres de la balle
        this.arcTime = 0;
        this.arcDuration = 0;
        this.landed = false;

        this.ballPos.reset();
        this.velocity.reset();
        this.launchVelocity.reset();

        this.landingPos.reset();

        this.trailDelta.reset();
        this.velocityDelta.reset();

        if (this.trailEnabled)
            this.clearTrail();

        // Applique l'élévation et la direction
        this.setElevationHeading(elevation, heading);

        // Applique la vitesse
        this.setSpeed(speed);

        // Calcul la hauteur maximale de la balle
        this.arcDuration = MathUtil.abs(this.speedY * 0.2f);
        // arcDuration is the time at which the arc returns to the ground, using a vertical
        // acceleration of 10 (z = speedY*t - 5*t*t). Speed 20 at elevation 30 gives speedY 10 and
        // an arc of 2 time units. setSpeed can only split speedY out after setElevationHeading has
        // stored the angles.
        this.halfArcDuration = this.arcDuration * 0.5f;

        // Ajustement de l'altitude dans le jeu
        if (startTime >= 0.05f && startTime <= this.arcDuration)
        {
            // A startTime outside 0.05 to arcDuration leaves arcTime at 0. When it is accepted, it
            // also overwrites flightTime. Otherwise launch leaves flightTime alone, so bounces
            // relaunched through launch keep adding to it.
            this.arcTime = startTime;
            this.flightTime = this.arcTime;
        }

        // Calcul de l'énergie de la balle
        this.energy = this.speedY * this.speedY * 0.25f * 0.2f;

        // Obtention du vecteur de lancement de la balle
        this.launchVelocity.x = this.dirX * this.arcDuration;
        // launchVelocity is the ground landing point: horizontal speed times arcDuration, plus
        // aimOffset. energy above is the apex height, speedY squared over 20; speedY 10 gives 5.
        this.launchVelocity.y = this.dirY * this.arcDuration;
        this.launchVelocity.z = 0;
        this.launchVelocity.add(this.aimOffset);

        // Conversion de position d'attérissage en vecteur2
        this.landingPos = toVector2(this.launchVelocity);

        // Calcul vertical de l'in-game de la balle
        this.velocity = this.positionAt(startTime);
        // positionAt returns the zero vector, without aimOffset, when startTime is outside 0 to
        // arcDuration.
        this.ballPos = toVector2(this.velocity);

        // Détection de la distance prévue
        this.range = estimateRange(this.speed, this.elevation, this.heading);

        // Logique de la forme de la balle
        this.ballRect.setRect(0,0,this.fieldWidth,this.fieldHeight);
        // resetPosition restores shadowRect to full size and clears the shrink before
        // updateShadowRect sizes it for the starting height.
        this.resetPosition();
        this.updateShadowRect(this.shadowRect);
        this.ballRect.x = (int) MathUtil.round(this.ballPos.x);
        this.ballRect.y = (int) MathUtil.round(this.ballPos.y);
    }

    /**
     * Lance la balle en direction de la cible du vecteur déterminé
     */
    public void launchToward(Vector2 from, Vector2 to, float elevation, float height)
    {
        float speed;

        // Détermine la position cible et la prévision de direction de la balle
        this.setAim(from.x, from.y);

        // from becomes the origin, and distance and heading are measured in ground space.
        float distance = distance3(toVector3(from), toVector3(to));
        float heading = angleBetween(toVector3(from), toVector3(to));

        // Détermine la vitesse de lancement approximative
        speed = speedForRange(distance, elevation);

        // Scaling speed by k scales the range by k², so a speedScale of 1.1 lands 21% further than
        // the from-to distance.
        if (GameScreen.lastKey == Setting.speedScaledKey) speed *= GameScreen.speedScale;

        // Lance le projectile
        this.relaunch(speed, elevation, heading, height);
    }

    /**
     * Relance la balle avec les paramètres donnés
     */
    public void relaunch(float speed, float elevation, float heading, float height)
    {
        // flightTime and bounceCount restart here rather than in launch, so bounces relaunched
        // through launch keep counting. Spin is cleared, and timeScale stays as it was.
        this.flightTime = 0;
        this.bounceCount = 0;

        this.spinState.reset();

        this.setDamping(0.75f);
        this.setFriction(0.40f);
        this.launch(speed, elevation, heading, height);
        this.computePath();
    }

    /**
     * Lance la balle en rotation vers la direction du vecteur
     */
    public void launchWithSpin(Vector2 from, Vector2 to, float elevation, float height, SpinState spinState)
    {
        float speed;

        // Détermine la position cible et la prévision de direction de la balle
        this.setAim(from.x, from.y);

        float distance = distance3(toVector3(from), toVector3(to));
        float heading = angleBetween(toVector3(from), toVector3(to));

        // Détermine la vitesse de lancement approximative
        speed = speedForRange(distance, elevation);

        // Lance le projectile vers la direction
        launchFrom(from, speed, elevation, heading, height, spinState);
    }

    /**
     * Lance la balle en rotation
     */
    public void launchFrom(Vector2 from, float speed, float elevation, float heading, float height, SpinState spinState)
    {
        // Spin is copied before computePath so the predicted path includes the spin bounce. The
        // time scale comes from the spin, clamped to 3 through 9.
        this.flightTime = 0;
        this.bounceCount = 0;
        this.spinState.copyFrom(spinState);

        this.setDamping(0.75f);
        this.setFriction(0.40f);
        this.setTimeScale(this.spinState.timeScale);
        this.setAim(from.x, from.y);
        this.launch(speed, elevation, heading, height);
        this.computePath();
    }

    /**
     * Mise à jour du déplacement de la balle
     */
    public void update(float delta)
    {
        if (this.active)
        {
            // Met à jour la balle pour l'in-game de la simulation
            delta *= this.timeScale;
            // delta is scaled by timeScale, kept at 3 to 9 by setTimeScale, so one unit of delta
            // advances the arc 3 to 9 time units.
            this.arcTime += delta;

            // Met à jour les paramètres de la balle si en l'air
            if (!this.landed)
                this.flightTime += delta;

            // Détermine si la balle est en l'air
            if (!this.landed && this.arcTime >= this.arcDuration)
            {
                // Ajustement de la position d'attérissage et redéfinition des paramètres
                this.flightTime -= this.arcTime - this.arcDuration;
                // The overshoot past arcDuration is taken back out of flightTime so it ends
                // exactly at landing. Example: arcTime 1.9 plus a scaled step of 0.15 reaches 2.05
                // on a 2-unit arc, so 0.05 is removed. This check runs before the in-air block, so
                // the height formula there never sees arcTime past arcDuration.
                this.arcTime = this.arcDuration;
                this.landed = true;

                // Met à jour la vélocité de la balle et sa position
                this.velocity.copyFrom(this.launchVelocity);
                // On landing, the position snaps to the precomputed landing point instead of
                // evaluating the formula at the clamped time.
                this.ballPos.copyFrom(this.landingPos);

                // Réinitialise les variables
                this.trailDelta.reset();
                this.velocityDelta.reset();
                this.resetPosition();

                // Réinitialise la traînée de mouvement
                if (this.trailEnabled)
                    this.clearTrail();

                // Met à jour la position exacte de la balle
                this.ballRect.x = (int) MathUtil.round(this.ballPos.x);
                this.ballRect.y = (int) MathUtil.round(this.ballPos.y);

                // Compte les rebonds
                this.bounceCount++;
            }

            // Détermine si la balle est en l'air
            if (!this.landed)
            {
                // Détermine la différence entre les positions de la balle
                this.trailDelta.set(this.ballRect.x, this.ballRect.y);
                // trailDelta and velocityDelta first take the previous pixel position and 3D
                // position. Once the new position is computed, they hold this frame's step.
                this.velocityDelta.copyFrom(this.velocity);

                // Met à jour la vélocité de la balle
                this.velocity.x = this.dirX * this.arcTime;
                this.velocity.y = this.dirY * this.arcTime;
                // Same curve as positionAt with a vertical acceleration of 10, but without
                // positionAt's clamp of small heights to 0.
                this.velocity.z = this.speedY * this.arcTime - 5.0f * this.arcTime * this.arcTime;
                this.velocity.add(this.aimOffset);

                // Met à jour la position effective de la balle
                this.ballPos = toVector2(this.velocity);

                // Calcul la nouvelle position de la balle
                this.velocityDelta.x = this.velocity.x - this.velocityDelta.x;
                this.velocityDelta.y = this.velocity.y - this.velocityDelta.y;
                this.velocityDelta.z = this.velocity.z - this.velocityDelta.z;
                this.ballRect.x = (int) MathUtil.round(this.ballPos.x);
                this.ballRect.y = (int) MathUtil.round(this.ballPos.y);

                // Détermine si une traînée est nécessaire
                this.trailDelta.x = this.ballRect.x - this.trailDelta.x;
                this.trailDelta.y = this.ballRect.y - this.trailDelta.y;

                // Ajoute une traînée derrière la balle
                if (this.trailEnabled)
                    this.addTrailPoint(this.ballPos);
            }

            // Determine si on rebondit ou si on effectue une rotation manuelle de la balle
            if (this.bounceEnabled)
            {
                // Détermine si la balle est au sol
                if (this.landed)
                {
                    // Tâche de rotation de la balle
                    if (this.spinState.isActive())
                    {
                        // Spin is applied only when bounces are enabled, and only at the first
                        // landing after it is set. spinState.reset() below makes later landings go
                        // through checkBounce.
                        float orientation = 0;

                        // Détermine la direction de l'élévation
                        orientation = this.spinState.heading * (this.elevation * 0.0085f);

                        // Détermine la direction de la rotation
                        this.spinState.heading = this.heading + orientation;
                        // Heading shifts by the spin heading times 0.0085 per degree of elevation;
                        // spin heading 10 at elevation 40 adds 3.4. The spin's own elevation
                        // replaces the current one, clamped by setElevationHeading.
                        this.setElevationHeading(this.spinState.elevation, this.spinState.heading);

                        // Relance la balle en fonction de la quantité de rotation donnée
                        // ou détermine si la balle s'est arrêtée
                        if (this.spinState.speed > 0.59f)
                        {
                            // Lance la balle vers la direction
                            this.setAimVector(this.landingPos);

                            // A spin speed of 0.59 or less ends the motion. Otherwise the landing
                            // point becomes the new origin first, because launch offsets the whole
                            // arc by aimOffset.
                            this.speed = this.spinState.speed;
                            this.launch(this.speed, this.elevation, this.heading, 0.0f);

                        } else this.landed = true;

                        // Réinitialise le système de rotation
                        this.spinState.reset();

                    } else
                    {
                        // Détermine si la balle rebondit
                        this.checkBounce();
                    }
                }
            }

            // Met à jour l'apparition du cercle sous la balle
            this.updateShadowRect(this.shadowRect);
        }
    }

    /**
     * Gère le dessin de la balle
     */
    public void draw(Painter painter)
    {
        if (this.visible)
        {
            // Rects hold centre points, so half the width and height are subtracted to get the
            // corner. The shadow is filled first so the ball covers it, and the trail is drawn
            // last.
            Rect2 temp = null;

            temp = new Rect2();
            temp.setRect(this.shadowRect.x - (this.shadowRect.width >> 1), this.shadowRect.y - (this.shadowRect.height >> 1), this.shadowRect.width, this.shadowRect.height);
            painter.fillRect(temp, this.shadowColor, true);

            // Cercle représentant la balle
            temp.setRect(this.ballRect.x - (this.ballRect.width >> 1), this.ballRect.y - (this.ballRect.height >> 1), this.ballRect.width, this.ballRect.height);
            painter.fillRect(temp, this.ballColor, true);

            // Méthode de traînée de mouvement
            if (this.trailEnabled)
                this.drawTrail(painter);

            painter = null;
            temp = null;
        }
    }

    /**
     * Ajoute le point de la balle à la traînée
     */
    public void addTrailPoint(Vector2 position)
    {
        // Attend le délai avant d'ajouter un nouveau point
        if (this.trailTimer > 0)
        {
            // After a point is recorded, the next 4 calls are skipped, so every fifth in-air
            // update adds one. trail[0] is the newest of the 3 points.
            this.trailTimer--;
            return;
        }

        this.shiftTrail();
        this.trail[0].x = MathUtil.round(position.x);
        this.trail[0].y = MathUtil.round(position.y);
        this.trailTimer = 4;
    }

    /**
     * Décale les segments de la traînée vers l'arrière
     */
    public void shiftTrail()
    {
        // Décale le corps de la traînée
        for (int i = 2; i > 0; i--)
            this.trail[i].copyFrom(this.trail[i - 1]);

        // Vide le premier segment
        this.trail[0].set(-1, -1);
    }

    /**
     * Efface toute la traînée
     */
    public void clearTrail()
    {
        // Efface en sécurité
        for (int i = 0; i < 3; i++)
            this.trail[i].set(-1, -1);

        // Remet le délai de la traînée
        this.trailTimer = 4;
    }

    /**
     * Dessine la traînée à l'écran
     */
    public void drawTrail(Painter painter)
    {
        // A slot is drawn only when its x is at least 0.005, so the -1 written by clearTrail and
        // shiftTrail marks an empty slot.
        Rect2 rect = new Rect2();

        // Configure le rectangle
        rect.setRect(0, 0, this.ballRect.width, this.ballRect.height);

        // Parcourt le corps de la traînée
        for (int i = 0; i < 3; i++)
        {
            // Effectue une vérification de sécurité
            if (this.trail[i].x >= 0.005f)
            {
                // Affecte les coordonnées locales du segment de la traînée
                rect.x = (int) this.trail[i].x;
                rect.y = (int) this.trail[i].y;

                // Dessine le segment de la traînée
                painter.fillRect(rect, this.trailColor, true);
            }
        }
    }

    /**
     * Convertit un vecteur 2 en vecteur 3
     */
    public static Vector3 toVector3(Vector2 position)
    {
        // Converts a screen point to ground space and is the inverse of toVector2 at height 0.
        // Screen (10, 4) becomes ground (14, -5.657), and toVector2 maps that back to (10, 4). The
        // ground z is always 0.
        Vector3 o = new Vector3();

        o.x = position.x + position.y;
        o.y = -(position.y * 1.41421f);
        o.z = 0;

        return o;
    }

    /**
     * Convertit un vecteur 3 en vecteur 2
     */
    public static Vector2 toVector2(Vector3 position)
    {
        Vector2 o = new Vector2();
        float diagonalY = 0;

        // Calcul la position diagonale
        diagonalY = position.y * 0.70711f;

        // Détermine les coordonnées de l'écran à partir de la position diagonale
        o.x = position.x + diagonalY;
        o.y = -(diagonalY + position.z);

        return o;
    }

    /**
     * Détermine la distance entre deux vecteurs 3
     */
    public static float distance3(Vector3 from, Vector3 to)
    {
        // Only ground x and y count; z is ignored.
        float distance = 0;
        float deltaX = 0;
        float deltaY = 0;
        float deltaZ = 0;

        // Différence entre les deux vecteurs
        deltaX = to.x - from.x;
        deltaY = to.y - from.y;
        deltaZ = 0;

        // Détermine la distance entre les deux positions
        distance = MathUtil.sqrt((deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ));

        return distance;
    }

    /**
     * Détermine la distance entre deux vecteurs 2
     */
    public static float distance(Vector2 from, Vector2 to)
    {
        float distance = 0;
        float deltaX = 0;
        float deltaY = 0;

        // Différence entre les deux vecteurs
        deltaX = to.x - from.x;
        deltaY = to.y - from.y;

        // Détermine la distance entre les deux positions
        distance = MathUtil.sqrt((deltaX * deltaX) + (deltaY * deltaY));

        return distance;
    }

    /**
     * Détermine la portée horizontale d'un tir à partir de sa vitesse et de ses angles
     */
    public static float estimateRange(float speed, float elevation, float heading)
    {
        // Ground range is horizontal speed times flight time, speed² * sin(2*elevation) / 10;
        // heading drops out. Speed 20 at elevation 30 gives 17.32 * 2 = 34.64, and at elevation 45
        // it gives 40.
        float speedX;
        float dirX;
        float dirY;
        float flightTime;
        float rangeX;
        float rangeY;

        // Détermine les composantes horizontales du tir
        speedX = speed * MathUtil.cos(elevation);
        dirX = speedX * MathUtil.cos(heading);
        dirY = speedX * MathUtil.sin(heading);

        // Détermine la durée du vol
        flightTime = MathUtil.abs(speed * MathUtil.sin(elevation) * 0.2f);

        rangeX = dirX * flightTime;
        rangeY = dirY * flightTime;

        return MathUtil.sqrt((rangeX * rangeX) + (rangeY * rangeY));
    }

    /**
     * Détermine l'angle entre deux vecteurs 3
     */
    public static float angleBetween(Vector3 from, Vector3 to)
    {
        // Ground-space angle counterclockwise from +x, in (-90, 270]. Deltas (1,1) give 45, (-1,1)
        // give 135, (-1,-1) give 225, (1,-1) give -45 and (-1,0) gives 180. It returns 0 when both
        // deltas are within 0.05.
        float angle;
        float deltaX = 0;
        float deltaY = 0;

        // Différence entre les deux vecteurs
        deltaX = to.x - from.x;
        deltaY = to.y - from.y;

        // Combine les angles de mouvement et détermine l'orientation
        if (MathUtil.abs(deltaX) <= 0.05f && MathUtil.abs(deltaY) <= 0.05f) return 0;

        angle = MathUtil.toDegrees(MathUtil.atan(deltaY / deltaX));

        if (to.y > from.y)
        {
            if (angle <= 0.05f) angle = 180 + angle;
        } else
        if (to.y < from.y)
        {
            if (angle >= 0.05f) angle = 180 + angle;
        }

        if (angle == 0 && from.x > to.x) angle = 180 + angle;

        return angle;
    }

    /**
     * Détermine le cap d'un vecteur 2 vers un autre à l'écran (0 = vers le haut, 90 = vers la droite)
     */
    public static float angleBetween(Vector2 from, Vector2 to)
    {
        // Screen y grows downward, so deltaY is flipped. Up gives 0, right 90, down 180, left 270,
        // and up-left 315. The result is in [0, 360), and it is 0 when both deltas are within
        // 0.05.
        float angle;
        float deltaX = to.x - from.x;
        float deltaY = from.y - to.y;

        if (MathUtil.abs(deltaY) <= 0.05f)
        {
            if (MathUtil.abs(deltaX) <= 0.05f) return 0;
            return deltaX > 0 ? 90.0f : 270.0f;
        }

        angle = MathUtil.toDegrees(MathUtil.atan(deltaX / deltaY));

        if (deltaY < 0) angle += 180.0f;
        else if (angle < 0) angle += 360.0f;

        return angle;
    }

    /**
     * Détermine le parcours entre deux vecteurs 2
     */
    public static float headingBetween(Vector2 from, Vector2 to)
    {
        // Counterclockwise on screen with y downward. Deltas (1,-1) give 45, (-1,-1) give 135,
        // (-1,1) give 225, (1,1) give 315 and (-1,0) gives 180.
        float heading;
        float deltaX;
        float deltaY;

        // Différence entre les deux vecteurs
        deltaX = to.x - from.x;
        deltaY = to.y - from.y;

        // Combine les angles de mouvement et détermine l'orientation
        if (MathUtil.abs(deltaX) <= 0.05f && MathUtil.abs(deltaY) <= 0.05f)
            return 0;

        heading = -MathUtil.toDegrees(MathUtil.atan(deltaY / deltaX));

        if (to.y > from.y)
        {
            if (heading <= 0.05f) heading = 360.0f + heading;
            else
            if (heading > 0.05f) heading = 180.0f + heading;
        } else
        if (to.y < from.y)
        {
            if (heading <= 0.05f) heading = 180.0f + heading;
        }

        if (heading == 0 && from.x > to.x) heading = 180.0f + heading;

        return heading;
    }

    /**
     * Détermine la hauteur maximum atteignable par la balle à la portée choisie
     */
    public static float speedForRange(float range, float elevation)
    {
        // Inverse of estimateRange: range = speed² * sin(2*elevation) / 10. Range 40 at elevation
        // 45 gives speed 20. At elevation 0 the divisor is 0.
        float height;

        // Détermine la hauteur de la balle suivant l'élévation
        height = MathUtil.sqrt((range * 10.0f) / MathUtil.sin(2 * elevation));

        return height;
    }

    /**
     * Détermine la portée terrestre de la balle pour une élévation
     */
    public static float speedForPeakHeight(float height, float elevation)
    {
        // Launch speed whose apex is height, from speed * sin(elevation) = sqrt(20 * height).
        // Height 5 at elevation 30 gives 20. At elevation 0 the divisor is 0.
        float range;

        // Détermine la portée terrestre de la balle
        range = 2 * MathUtil.sqrt((height * 5) / 1) / MathUtil.sin(elevation);

        return range;
    }

    /**
     * Détermine le parcours complet pour un tir
     */
    public void computePath()
    {
        float deltaX;
        float heading;
        float elevation;
        float energy;
        float speed;
        float horizontalPower;
        float verticalPower;
        float gravity;
        float directionX;
        float directionY;
        float peakHeight;
        float launchSpeed;

        SpinState orientation;

        // Réinitialise les paramètres
        this.endPos.reset();
        this.endVelocity.reset();
        // stopTime starts at the first arc's landing time and grows by each bounce's flight time.
        // endVelocity accumulates ground displacement from the first landing point. With bounces
        // disabled, the rest point is just the rounded landing point.
        this.stopTime = this.arcDuration;

        // Effectue les réglages initiaux de la simulation
        this.endVelocity.copyFrom(this.launchVelocity);
        this.endPos.copyFrom(this.landingPos);

        // Prend la position de départ
        if (!this.bounceEnabled)
        {
            this.endPos.x = MathUtil.round(this.endPos.x);
            this.endPos.y = MathUtil.round(this.endPos.y);
            this.endVelocity.x = MathUtil.round(this.endVelocity.x);
            this.endVelocity.y = MathUtil.round(this.endVelocity.y);
            return;
        }

        // Prépare pour le parcours de simulation
        heading = this.heading;
        elevation = this.elevation;
        energy = this.energy;

        orientation = new SpinState();
        orientation.copyFrom(this.spinState);

        // Configuration d'orientation de la balle
        if (orientation.isActive())
        {
            // Déterminer la direction de l'élévation
            deltaX = 0;
            deltaX = orientation.heading * (elevation * 0.0085f);

            // Détermine la direction de l'élévation
            orientation.heading = heading + deltaX;

            // Configure l'élévation et le parcours de l'élévation
            heading = orientation.heading;
            elevation = orientation.elevation;

            // Détermine l'énergie de l'élévation
            energy = this.peakHeight(orientation.speed, elevation);
        }

        deltaX = MathUtil.sin(elevation);
        // 20 / sin² makes sqrt(gravity * energy) the launch speed whose apex equals energy, the
        // same value speedForPeakHeight gives. Energy 2 at elevation 30 gives gravity 80 and a
        // speed of about 12.65.
        gravity = 20.0f / (deltaX * deltaX);

        // Détermine la puissance horizontale et verticale
        horizontalPower = MathUtil.cos(elevation) * MathUtil.cos(heading);
        verticalPower = MathUtil.cos(elevation) * MathUtil.sin(heading);

        speed = this.speed;

        // friction is kept between 0.2 and 0.7, so energy shrinks geometrically and the loop ends.
        // Starting from 5 with friction 0.4, it runs 8 times and stops once energy reaches 0.0033.
        // Energy is reduced before use, as in checkBounce, and elevation and heading stay fixed
        // for every bounce.
        while (energy > 0.005f)
        {
            // Configure la vitesse de lancement
            launchSpeed = 0;
            directionX = 0;
            directionY = 0;
            peakHeight = 0;

            // Détermine l'énergie rebond suivant
            if (orientation.isActive())
            {
                // An active spin supplies only the first bounce's speed; the reset makes the
                // remaining bounces follow the friction rule.
                launchSpeed = orientation.speed;
                orientation.reset();

            } else
            {
                energy *= this.friction;
                launchSpeed = MathUtil.sqrt(gravity * energy);
            }

            speed += launchSpeed;

            // Détermine la direction de la balle
            directionX = launchSpeed * horizontalPower;
            directionY = launchSpeed * verticalPower;

            // Détermine l'énergie du rocher (si l'énergie est détérminée depuis un rebond)
            peakHeight = MathUtil.abs((launchSpeed * MathUtil.sin(elevation)) * 0.2f);

            // Ajoute le parcours du rebond
            this.stopTime += peakHeight;
            // peakHeight here is the bounce's flight time (vertical speed * 0.2), so horizontal
            // speed times it gives the bounce's ground length.
            this.endVelocity.x += (directionX * peakHeight);
            this.endVelocity.y += (directionY * peakHeight);
            this.endVelocity.z = 0;
        }

        // Règle la position terrestre
        this.endPos = toVector2(this.endVelocity);

        this.endPos.x = MathUtil.round(this.endPos.x);
        this.endPos.y = MathUtil.round(this.endPos.y);
        this.endVelocity.x = MathUtil.round(this.endVelocity.x);
        this.endVelocity.y = MathUtil.round(this.endVelocity.y);

        orientation = null;
    }

    /**
     * Meme chose que computePath mais avec le parcours stocké dans l'array
     */
    public void getPathSamples(float[][] output)
    {
        // Follows computePath, storing one row per landing. Row 0 is the first landing point and
        // its time. Each later row holds a bounce's screen landing point and the cumulative
        // stopTime. There must be at least one row, and each row needs three columns. Rows after
        // the last bounce are left as they were. When the array fills first, endPos and stopTime
        // cover only the stored bounces.
        float deltaX;
        float heading;
        float elevation;
        float energy;
        float speed;
        float horizontalPower;
        float verticalPower;
        float gravity;
        float directionX;
        float directionY;
        float peakHeight;
        float launchSpeed;

        int index;
        Vector2 position = new Vector2();

        SpinState orientation;

        // Réinitialise les paramètres
        this.endPos.reset();
        this.endVelocity.reset();

        // Reinitialise les paramètres de lancement
        this.stopTime = this.arcDuration;
        this.endVelocity.copyFrom(this.launchVelocity);
        this.endPos.copyFrom(this.landingPos);

        // Prend la position de départ
        output[0][0] = this.endPos.x;
        output[0][1] = this.endPos.y;
        output[0][2] = this.stopTime;

        index = 1;

        if (!this.bounceEnabled)
        {
            this.endPos.x = MathUtil.round(this.endPos.x);
            this.endPos.y = MathUtil.round(this.endPos.y);
            this.endVelocity.x = MathUtil.round(this.endVelocity.x);
            this.endVelocity.y = MathUtil.round(this.endVelocity.y);
            return;
        }

        // Prépare pour le parcours de simulation
        heading = this.heading;
        elevation = this.elevation;
        energy = this.energy;

        // Configure l'orientation de la balle
        orientation = new SpinState();
        orientation.copyFrom(this.spinState);

        // Configure l'orientation de la balle
        if (orientation.isActive())
        {
            // Détermine la direction de l'élévation
            deltaX = 0;
            deltaX = orientation.heading * (elevation * 0.0085f);

            // Détermine la direction de la rotation
            orientation.heading = heading + deltaX;

            // Configure l'élévation et le parcours de l'élévation
            heading = orientation.heading;
            elevation = orientation.elevation;

            // Détermine l'énergie du rocher
            energy = this.peakHeight(orientation.speed, elevation);
        }

        // Détermine le facteur de gravité du tir
        deltaX = MathUtil.sin(elevation);
        gravity = 20.0f / (deltaX * deltaX);

        // Détermine la puissance horizontale et verticale
        horizontalPower = MathUtil.cos(elevation) * MathUtil.cos(heading);
        verticalPower = MathUtil.cos(elevation) * MathUtil.sin(heading);

        speed = this.speed;

        while (index < output.length && energy > 0.005f)
        {
            launchSpeed = 0;
            directionX = 0;
            directionY = 0;
            peakHeight = 0;

            // Détermine l'énergie rebond suivant
            if (orientation.isActive())
            {
                launchSpeed = orientation.speed;
                orientation.reset();
            } else
            {
                energy *= this.friction;
                launchSpeed = MathUtil.sqrt(gravity * energy);
            }

            speed += launchSpeed;

            // Détermine la direction de la balle
            directionX = launchSpeed * horizontalPower;
            directionY = launchSpeed * verticalPower;

            // Détermine l'énergie du rocher (si l'énergie est détérminée depuis un rebond)
            peakHeight = MathUtil.abs((launchSpeed * MathUtil.sin(elevation)) * 0.2f);

            // Ajoute le parcours du rebond
            this.stopTime += peakHeight;
            this.endVelocity.x += (directionX * peakHeight);
            this.endVelocity.y += (directionY * peakHeight);
            this.endVelocity.z = 0;

            // Conserve l'énergie dans  le segment de point
            position = toVector2(this.endVelocity);

            // Met à jour le tableau de points actuel
            output[index][0] = position.x;
            output[index][1] = position.y;
            output[index][2] = this.stopTime;

            // Incrémente l'index
            index++;
        }

        // Règle la position terrestre
        this.endPos = toVector2(this.endVelocity);

        this.endPos.x = MathUtil.round(this.endPos.x);
        this.endPos.y = MathUtil.round(this.endPos.y);
        this.endVelocity.x = MathUtil.round(this.endVelocity.x);
        this.endVelocity.y = MathUtil.round(this.endVelocity.y);

        orientation = null;
    }

    /**
     * Retourne la position d'attérissage de la balle
     */
    public Vector2 getRestPoint()
    {
        Vector2 pos = new Vector2();

        pos.copyFrom(this.endPos);

        return pos;
    }

    /**
     * Détermine la hauteur maximale du tir
     */
    public static float peakHeight(float speed, float elevation)
    {
        // Apex height (speed * sin(elevation))² / 20, the same formula as energy in launch; speed
        // 20 at elevation 30 gives 5.
        float peakHeight;
        float speedY;

        // Détermine la vitesse verticale possible
        speedY = speed * MathUtil.sin(elevation);

        // Détermine l'énergie du mouvement du tir
        peakHeight = ((speedY * speedY) * 0.25f) * 0.2f;

        return peakHeight;
    }

    /**
     * Détermine la position du volume terrestre de la balle suivant le temps
     */
    public static float heightAt(float time, float speed, float elevation)
    {
        // Height on the arc at time. It is 0 outside 0.05 up to the landing time speedY * 0.2.
        // Speed 20 at elevation 30 and time 1 gives 10 - 5 = 5.
        float height;
        float speedY;

        // Détermine la vitesse maximale possible
        speedY = speed * MathUtil.sin(elevation);

        // Détermine si le temps prévu est hors de la catégorie admissible
        if (time >= speedY * 0.2f || time < 0.05f)
            return 0;

        // Détermine le volume terrestre
        height = speedY * time - 5.0f * time * time;

        return height;
    }

    /**
     * Fait rebondir la balle donnée l'altitude
     */
    public void checkBounce()
    {
        // Each bounce peaks at friction's share of the previous apex. Energy 5 with friction 0.4
        // gives a peak of 2, which at elevation 30 needs a speed of about 12.65. A speed of 0.59
        // or less stops the ball.
        float distance = 0;

        // Détermine la position prévue de la balle
        distance = speedForPeakHeight(this.energy * this.friction, this.elevation);

        // Détermine la direction du rebond
        if (distance > 0.59f)
        {
            // Lance la balle vers la direction
            this.setAimVector(this.landingPos);

            // The landing point becomes the origin of the next arc before launch reads aimOffset.
            this.speed = distance;
            this.launch(this.speed, this.elevation, this.heading, 0.0f);

        } else
        {
            // Annule le rebond
            this.landed = true;
        }
    }

    /**
     * Active ou désactive la rotation de la balle
     */
    public void setSpinEnabled(boolean value)
    {
        this.spinState.setActive(value);
    }

    /**
     * Active ou désactive les rebonds après l'atterrissage
     */
    public void setBounceEnabled(boolean value)
    {
        this.bounceEnabled = value;
    }

    /**
     * Active ou désactive la traînée de la balle
     */
    public void setTrailEnabled(boolean value)
    {
        this.trailEnabled = value;
    }

    /**
     * Détermine si le projectile est en marche ou non
     */
    public void setActive(boolean value)
    {
        this.active = value;
    }

    /**
     * Détermine si l'image de la balle doit être visible
     */
    public void setVisible(boolean value)
    {
        this.visible = value;
    }

    /**
     * Rétablit l'apparition de la balle
     */
    public void resetPosition()
    {
        // referenceScale is static and shared by every instance. normalize divides by it, so it is
        // 0 until some instance has been constructed or reset.
        float maxSpeed = 70.0f;
        float maxElevation = 85.0f;

        // Réinitialise la forme de la balle
        this.shadowRect.setRect(0,0,this.fieldWidth,this.fieldHeight);

        // Détermine la vitesse de référence du scalaire
        referenceScale = peakHeight(maxSpeed, maxElevation);

        // Efface le scaling de la balle
        this.heightRatio = 0;
        this.shrinkAmount = 0;
    }

    /**
     * Réinitialise l'affichage de la balle
     */
    public void resetSize()
    {
        this.fieldWidth = 4;
        this.fieldHeight = 4;
        this.minWidth = 1;
        this.minHeight = 1;
    }

    /**
     * Définit les limites de la balle
     */
    public void setBounds(int fieldWidth, int fieldHeight, int minWidth, int minHeight)
    {
        this.fieldWidth = fieldWidth;
        this.fieldHeight = fieldHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /**
     * Créé un ratio de déterminant de grandeur du tir suivant la vitesse
     */
    public static float normalize(float magnitude)
    {
        float scalar = magnitude / referenceScale;

        return scalar;
    }

    /**
     * Ajuste la proportion du cercle qui représente la balle
     * suivant la position terrestre à l'écran
     */
    public void updateShadowRect(Rect2 outRect)
    {
        // The shadow shrinks linearly with height against the static referenceScale of about 243.
        // With fieldWidth 4, height 121.6 takes off 2 pixels. The width is then clamped to
        // minWidth through fieldWidth and used for both sides.
        this.heightRatio = normalize(this.velocity.z);
        this.shrinkAmount = this.fieldWidth * this.heightRatio;

        // Compare le temps écoulé à la moitié du vol
        if (this.arcTime <= this.halfArcDuration)
        {
            outRect.width = (this.fieldWidth) - (int) MathUtil.round(this.shrinkAmount);

        } else
        {
            outRect.width = (this.fieldWidth) - (int) MathUtil.round(this.shrinkAmount);
        }

        if (outRect.width < this.minWidth)
        {
            outRect.width = this.minWidth;

        } else if (outRect.width > this.fieldWidth)
        {
            outRect.width = this.fieldWidth;
        }

        // Configure les dimensions de la balle
        outRect.height = outRect.width;

        // Ajuste la position de la balle
        outRect.x = (int) MathUtil.round(this.ballPos.x);
        // Adding z back undoes the lift from toVector2, keeping the shadow on the ground point.
        outRect.y = (int) MathUtil.round((this.ballPos.y + this.velocity.z));
    }

    /**
     * Détermine le temps prévu pour un tir suivant une hauteur terrestre donnée
     */
    public static float solveTime(float height, float speed, float elevation, boolean reverse)
    {
        // Solves speedY*t - 5*t*t = height for t. t is the apex time and c the apex height, and a
        // height above the apex returns 0. reverse picks the falling root. For speedY 10 and
        // height 3.75, the roots are 0.5 rising and 1.5 falling.
        float t = 0;
        float u = 0;
        float c = 0;
        float sqrt = 0;
        float time = 0;
        float t_squared = 0;

        // Détermine la vitesse initiale du lancement vers le haut
        u = speed * MathUtil.sin(elevation);

        // Détermine le temps nécessaire au lancement vers le haut selon la vitesse
        t = (u * 0.2f) * 0.5f;
        t_squared = t * t;

        // Détermine le temps du lancement vers le haut selon l'accélération du tir
        c = u * t - 5.0f * t_squared;

        // Détermine si la valeur est en dehors de la portée c*t
        if (height > c) return 0;

        sqrt = MathUtil.sqrt(t_squared - height * 0.2f);

        if (!reverse) time = t - sqrt;
        else time = t + sqrt;

        return time;
    }

    /**
     * Détermine l'altitude de la prévision future de la balle
     * suivant la position de destination terrestre
     */
    public float timeAt(Vector2 target, float[] timePtr)
    {
        // Returns the path time at which the ball reaches the target's distance from aimPos, and
        // writes the ball's height at that time into timePtr[0], which needs at least one element.
        // Only distances from aimPos are compared, not directions. It reads endPos and stopTime,
        // so computePath must have run for the current shot.
        float distance = 0;
        float prevDistance = 0;
        float nextDistance = 0;
        float maxHeight = 0;
        float prevHeight = 0;
        float elevation = 0;
        float heading = 0;

        float deltaX = 0;
        float deltaY = 0;
        float deltaZ = 0;
        float energy = 0;
        float imparity = 0;
        float launchSpeed = 0;
        float horizontalPower = 0;
        float verticalPower = 0;
        float gravity = 0;
        float time = 0;

        SpinState orientation;
        Vector3 velocity = new Vector3();
        Vector2 a = new Vector2();
        Vector2 b = new Vector2();

        // Réinitialise les paramètres de la balle
        maxHeight = this.arcDuration;
        elevation = this.elevation;
        heading = this.heading;
        energy = this.energy;

        // Obtient la position actuelle de la balle
        velocity.copyFrom(this.launchVelocity);
        a.copyFrom(this.landingPos);

        // Réinitialise le temps
        timePtr[0] = 0;

        // Recherche le point le plus bas de la balle vers la destination cible
        prevDistance = distance(this.aimPos, target);		// distance de tir
        distance = distance(this.aimPos, this.landingPos);	// distance terrestre de la balle
        nextDistance = distance(this.aimPos, this.endPos);	// distance d'objectif

        // Détermine si la balle peut atteindre le sol
        if (MathUtil.abs(nextDistance - prevDistance) <= 0.5f)
        {
            // Détermine le temps nécessaire pour atteindre le sol
            timePtr[0] = 0;

            // A target within 0.5 of the rest distance maps to stopTime with height 0.
            return this.stopTime;
        }

        // Détermine si la position choisie est actuellement à portée de lancer la balle
        if (prevDistance <= distance)
        {
            // Détermine le temps nécessaire pour lancer la balle
            time = timeForRange(distance3(this.aimOffset, toVector3(target)), this.speed, this.elevation, this.heading);

            // Détermine la hauteur à partir du temps nécessaire
            timePtr[0] = heightAt(time, this.speed, this.elevation);

            // Inside the first arc, time is ground distance over horizontal speed, and the height
            // follows from the arc formula.
            return time;

        } else
        {
            if (prevDistance > nextDistance + 0.5f)
            {
                // More than 0.5 beyond the rest distance, the result is 0 with height 0, the same
                // answer as time 0.
                timePtr[0] = 0;

                return 0;
            }
        }

        // Détermine le point le plus proche de la position prévu
        orientation = new SpinState();
        orientation.copyFrom(this.spinState);

        // Configure l'orientation de la balle en remplissant le tableau de points
        if (orientation.isActive())
        {
            // Détermine la direction de l'orientation
            imparity = 0;
            imparity = orientation.heading * (elevation * 0.0085f);

            // Détermine la direction de la balle
            orientation.heading = heading + imparity;

            // Configure l'orientation de la balle
            heading = orientation.heading;
            elevation = orientation.elevation;

            // Détermine l'énergie de l'orientation
            energy = this.peakHeight(orientation.speed, elevation);
        }

        // Détermine la direction intérieure horizontale et verticale de la simulation
        deltaX = MathUtil.sin(elevation);
        gravity = 20.0f / (deltaX * deltaX);
        horizontalPower = MathUtil.cos(elevation) * MathUtil.cos(heading);
        verticalPower = MathUtil.cos(elevation) * MathUtil.sin(heading);

        // Boucle le parcours jusqu'à ce qu'un point cible soit trouvé
        prevHeight = this.arcDuration;
        a = new Vector2();
        // prevHeight and maxHeight hold cumulative times, not heights. prevHeight is the time at
        // which the current bounce starts, beginning at the first arc's landing.
        a.copyFrom(this.landingPos);

        // Ajoute le parcours plongeant suivant
        while (energy > 0.005f)
        {
            // Crée la prochaine ligne d'impacte
            deltaX = 0;
            deltaY = 0;
            deltaZ = 0;

            // Determine l'énergie siguvant
            if (orientation.isActive())
            {
                launchSpeed = orientation.speed;
                orientation.reset();
            } else
            {
                energy *= this.friction;
                launchSpeed = MathUtil.sqrt(gravity * energy);
            }

            // Détermine la hauteur d'impact suivante et détermine l'élévation du tir
            deltaZ = (MathUtil.abs(launchSpeed * MathUtil.sin(elevation)) * 0.2f);

            // Ajoute l'élévation à la vitesse d'atterrissage de la balle
            maxHeight += deltaZ;

            // Détermine la chute du relachement des segments
            deltaX = launchSpeed * horizontalPower;
            deltaY = launchSpeed * verticalPower;

            velocity.x += (deltaX * deltaZ);
            velocity.y += (deltaY * deltaZ);
            velocity.z = 0;

            // Convertit les vecteurs 3 en 2
            b = toVector2(velocity);

            // Détermine si ce segment atteint la distance du point choisi
            nextDistance = distance(this.aimPos, b);

            // The first bounce whose landing is at least as far from aimPos as the target contains
            // it. The time inside that bounce is measured from its start point a.
            if (prevDistance <= nextDistance)
            {
                // Détermine le temps total nécessaire pour atteindre le point de frappé
                distance = distance3(toVector3(a), toVector3(target));

                // Détermine le temps nécessaire pour lancer la balle
                time = timeForRange(distance, launchSpeed, elevation, heading);

                // Détermine le temps nécessaire suivant la hauteur atteinte
                timePtr[0] = heightAt(time, launchSpeed, elevation);

                // Détermine le temps total nécessaire pour atteindre l'objectif
                return (time + prevHeight);
            }

            // Attribue la dernière hauteur du segment
            prevHeight = maxHeight;
            a.copyFrom(b);
        }

        // Le point recherché n'a pas été trouvé
        time = this.stopTime;
        timePtr[0] = 0;

        return time;
    }

    /**
     * Temps donné et détermine la position de la balle
     */
    public Vector3 positionAt(float time)
    {
        // Outside 0 to arcDuration, the zero vector is returned without aimOffset. Heights below
        // 0.05 are set to the ground.
        Vector3 b = new Vector3();

        b.reset();

        // Détermine si la hauteur prévue est proche du sol
        if (time < 0 || time > this.arcDuration)
            return b;

        // Détermine le mouvement hors sol du projectile
        b.x = this.dirX * time;
        b.y = this.dirY * time;
        b.z = this.speedY * time - 5.0f * time * time;

        // Détermine si la balle a touché le sol
        if (b.z < 0.05f) b.z = 0;

        // Applique le décalage d'impacte
        b.add(this.aimOffset);

        return b;
    }

    /**
     * Détermine la position prévu de la balle suivant le temps et le tir
     */
    public static Vector3 positionAtAngles(float time, Vector3 aimOffset, float speed, float elevation, float heading)
    {
        // Same as positionAt but built from the given speed and angles; aimOffset is the origin,
        // and maxHeight is the landing time.
        Vector3 b = new Vector3();

        float speedX;
        float speedY;
        float dirX;
        float dirY;
        float maxHeight;

        b.reset();

        // Détermine les paramètres initiaux du lancer
        speedX = speed * MathUtil.cos(elevation);
        speedY = speed * MathUtil.sin(elevation);
        dirX = speedX * MathUtil.cos(heading);
        dirY = speedX * MathUtil.sin(heading);
        maxHeight = MathUtil.abs((speedY * 0.20f));

        // Détermine si la hauteur prévue est proche du sol
        if (time < 0 || time > maxHeight)
            return b;

        // Détermine la forme du projectile
        b.x = dirX * time;
        b.y = dirY * time;
        b.z = speedY * time - 5.0f * time * time;

        // Détermine si la balle a touché le sol
        if (b.z < 0.05f) b.z = 0;

        // Applique le décalage
        b.add(aimOffset);

        return b;
    }

    /**
     * Détermine la portée à partir de la vitesse du projectile et de ses angles
     */
    public static float timeForRange(float distance, float speed, float elevation, float heading)
    {
        // Time to cover distance at the horizontal speed; heading drops out. Distance 34.64 at
        // speed 20 and elevation 30 gives 2.
        float time;
        float horizontalPower;
        float verticalPower;
        float launchVelocity;

        // Détermine la vitesse nécessaire
        launchVelocity = speed * MathUtil.cos(elevation);

        // Détermine la direction de lancement
        horizontalPower = launchVelocity * MathUtil.cos(heading);
        verticalPower = launchVelocity * MathUtil.sin(heading);

        // Détermine la distance nécessaire
        time = MathUtil.sqrt((distance * distance) / ((horizontalPower * horizontalPower) + (verticalPower * verticalPower)));

        return time;
    }

    /**
     * Choisi un angle et une vitesse pour diriger la balle vers la position recherché
     */
    public float deflect(float speed, float elevation, float heading)
    {
        // Re-aims the arc so that it passes through the ball's current position at the returned
        // time and resumes from there. solveTime gives the rising time at the current height. The
        // new origin is the current position minus the arc's displacement at that time. launch
        // ignores start times below 0.05. computePath is not run, so getRestPoint and getStopTime
        // still describe the earlier path.
        float distance = 0;
        Vector3 velocity = new Vector3();
        Vector2 a = new Vector2();
        Vector3 b = new Vector3();

        float maxHeight;
        float lookAhead;
        float time;

        // Obtient la vitesse actuelle du projectile
        velocity.copyFrom(this.velocity);
        a.copyFrom(this.ballPos);

        // Calcul la hauteur maximum de la balle
        lookAhead = velocity.z * 1.5f;
        // If the requested apex is below 1.5 times the current height, speed becomes the one whose
        // apex is 3 times that height, provided it exceeds 0.59. Example: at height 10, an apex
        // below 15 switches to the speed whose apex is 30.
        maxHeight = peakHeight(speed, elevation);

        // Détermine si le projectile peut atteindre la cible en utilisant
        // la vélocité et sa distance verticale de la cible
        if (maxHeight < lookAhead)
        {
            // Détermine la vitesse basé la distance
            distance = speedForPeakHeight(lookAhead * 2.0f, elevation);
        }

        // Relance le projectile vers la position adressée
        if (distance > 0.59f)
        {
            // Utilise la puissance adressée au lieu de la puissance actuelle
            speed = distance;
        }

        // Obtient le temps du projectile
        time = solveTime(velocity.z, speed, elevation, false);

        // Calcul le décalage du projectile
        b = positionAtAngles(time, velocity, speed, elevation, heading);

        // Détermine le décalage de la cible
        b.subtract(velocity);

        // Renvoi la cible par défaut
        velocity.subtract(b);

        // Inscrit la position cible de la balle
        this.setAimVector(toVector2(velocity));

        // Relance le projectile
        this.launch(speed, elevation, heading, time);

        // Nettoyage et restauration de la mémoire
        velocity = null;
        a = null;
        b = null;

        return time;
    }

    /**
     * Choisi un angle et une vitesse pour diriger la balle vers la position recherché
     */
    public float redirect(float distance, float elevation, float heading)
    {
        // Same re-aiming as deflect, with the speed chosen by speedForRange so that a full arc
        // covers distance.
        float speed;

        Vector3 velocity = new Vector3();
        Vector2 a = new Vector2();
        Vector3 b = new Vector3();

        float time;

        // Obtient la vitesse initiale du projectile
        velocity.copyFrom(this.velocity);
        a.copyFrom(this.ballPos);

        // Calcul de distance de la vitesse du projectile
        speed = speedForRange(distance, elevation);

        // Détermine le temps du projectile
        time = solveTime(velocity.z, speed, elevation, false);

        // Change la position de la cible du projectile
        b = positionAtAngles(time, velocity, speed, elevation, heading);
        b.subtract(velocity);
        velocity.subtract(b);

        // Inscrit la position cible de la balle
        this.setAimVector(toVector2(velocity));

        // Relance le projectile
        this.launch(speed, elevation, heading, time);

        // Restaure la mémoire
        velocity = null;
        a = null;
        b = null;

        return time;
    }

    /**
     * Règle le facteur de rebond du projectile (et l'énergie lors de rebond).
     */
    public void setDamping(float damping)
    {
        // Empêche de rebondir à l'infini
        if (damping > 1.0f)
        {
            damping = 1.0f;

        } else
        // Empêche que l'énergie soit trop faible
        if (damping < 0.3f)
        {
            damping = 0.3f;
        }

        // Attribue le paramètre
        this.damping = damping;
    }

    /**
     * Définit le ratio de friction du projectile (et la perte d'énergie lors du roulement).
     */
    public void setFriction(float friction)
    {
        // Kept between 0.2 and 0.7. Staying below 1 is what makes the bounce loops in computePath,
        // getPathSamples and timeAt end.
        if (friction < 0.2f)
        {
            friction = 0.2f;

        } else
        if (friction > 0.7f)
        {
            friction = 0.7f;
        }

        this.friction = friction;
    }

    /**
     * Détermine l'échelle du temps nécessaire lors du vol
     */
    public void setTimeScale(float value)
    {
        // Clamped to 3 through 9. setTimeScaleFloor only keeps it non-negative, and launchFrom and
        // reset clamp it again.
        if (value < 3.0f)
        {
            value = 3.0f;

        } else if (value > 9.0f)
        {
            value = 9.0f;
        }

        this.timeScale = value;
    }

    /**
     * Détermine l'échelle du temps sans limite supérieure, sans descendre sous zéro
     */
    public void setTimeScaleFloor(float value)
    {
        if (value < 0) value = 0;
        this.timeScale = value;
    }

    /**
     * Détermine la hauteur de la balle
     */
    public void setHeight(float value)
    {
        // Ajuste le paramètre pour la hauteur dans le jeu
        if (value >= 0.05f && value <= this.arcDuration)
        {
            // Same window as launch's startTime: values outside 0.05 to arcDuration are ignored.
            // An accepted value overwrites flightTime, dropping earlier bounces' time.
            this.arcTime = value;
            this.flightTime = this.arcTime;
        }
    }

    /**
     * Retourne l'élévation de la balle en degrés
     */
    public float getElevation()
    {
        return this.elevation;
    }

    /**
     * Retourne la direction de la balle en degrés
     */
    public float getHeading()
    {
        return this.heading;
    }
}
