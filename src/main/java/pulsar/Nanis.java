package pulsar;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Nanis extends AdvancedRobot
{
    static int hitCount;

    static int scansSinceReversal;

    static int direction = 500;

    static double lastEnemyEnergy;

    static double enemyDistance;

    static double enemyLatVel;

    public void run()
    {
        scansSinceReversal = 0;
        turnRadarRight(Double.POSITIVE_INFINITY);
    }

    public void onHitWall(HitWallEvent event)
    {
        // The event is never read, because onScannedRobot calls this with null.
        direction = -direction;
        scansSinceReversal = 0;
    }

    public void onScannedRobot(ScannedRobotEvent event)
    {
        scansSinceReversal++;

        double enemyBearing = event.getBearingRadians();
        double absoluteBearing = getHeadingRadians() + enemyBearing;
        enemyDistance = event.getDistance();

        enemyLatVel = enemyLatVel * 0.96 + 0.003077 * event.getVelocity();
        setTurnGunRightRadians(Utils.normalRelativeAngle(absoluteBearing - getGunHeadingRadians()) + enemyLatVel * Math.sin(event.getHeadingRadians() - absoluteBearing));

        // At distance 100 this gives 2 + 2 = 4. Beyond 200 it gives 2.
        setFire(2 + (int) (200 / enemyDistance));

        // Once enough hits were taken, reverse on an energy drop that looks like a fired bullet;
        // the stored energy is only tracked from then on
        double energyDrop;
        // The short-circuit means the stored energy updates only after more than three counted
        // hits. An energy drop in (0, 3] matches a bullet's power range.
        if (hitCount > 3 && (energyDrop = lastEnemyEnergy - (lastEnemyEnergy = event.getEnergy())) <= 3 && energyDrop > 0)
            onHitWall(null);

        // Moves perpendicular to the enemy, offset by direction/3000 (500/3000 ≈ 0.17 rad), which
        // flips sign with direction.
        setTurnRightRadians(enemyBearing + Math.PI / 2 - direction / 3000f);
        setAhead(direction);

        // Turning back by the remaining radar turn reverses the sweep on every scan, which keeps
        // the radar locked on the enemy.
        setTurnRadarLeft(getRadarTurnRemainingRadians());
    }

    public void onHitByBullet(HitByBulletEvent event)
    {
        // Count hits from stronger bullets fired well after the last direction change
        if (enemyDistance > 130 && event.getPower() > 1 && scansSinceReversal - 20 > enemyDistance * 1.2 / event.getVelocity())
            hitCount++;
    }
}
