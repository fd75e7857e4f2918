/*
 * Checks the Nanis robot two ways: a real battle run through the Robocode engine, and direct calls
 * to its event handlers that inspect its static state. Because those fields are static and shared
 * by every test, each test sets the fields it reads before calling a handler.
 */
package pulsar;

import static org.junit.Assert.*;
import static pulsar.Nanis.*;

import java.io.File;
import java.lang.reflect.Proxy;
import org.junit.Test;
import robocode.*;
import robocode.control.*;
import robocode.control.events.*;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

public class NanisTest
{
    @Test
    public void winsBattleWithBulletDamage()
    {
        RobocodeEngine engine = new RobocodeEngine(new File("target"));
        // A one-element array lets the anonymous listener store the results, since it can only
        // capture a final local.
        BattleResults[][] results = new BattleResults[1][];
        engine.addBattleListener(new BattleAdaptor() {
            public void onBattleCompleted(BattleCompletedEvent e) { results[0] = e.getSortedResults(); }
        });
        RobotSpecification[] robots = engine.getLocalRepository("pulsar.Nanis*,sample.SittingDuck,sample.SpinBot");
        // Five rounds on an 800 by 600 field; the true flag waits for the battle to end, so
        // results are set before the asserts.
        engine.runBattle(new BattleSpecification(5, new BattlefieldSpecification(800, 600), robots), true);
        engine.close();
        assertEquals("pulsar.Nanis*", results[0][0].getTeamLeaderName());
        // Positive bullet damage shows the win came partly from shooting.
        assertTrue(results[0][0].getBulletDamage() > 0);
    }

    @Test
    public void wallReversesAndResetsCount()
    {
        direction = 500;
        scansSinceReversal = 7;
        new Nanis().onHitWall(null);
        assertEquals(-500, direction);
        assertEquals(0, scansSinceReversal);
    }

    @Test
    public void countsOnlyStrongLateHitsFromAfar()
    {
        hitCount = 0;
        enemyDistance = 200;
        scansSinceReversal = 40;
        Nanis nanis = new Nanis();
        // A power 2 bullet is counted, but the power 1 hit below is not.
        nanis.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 0, 0, 2, null, null, false, 1)));
        assertEquals(1, hitCount);
        nanis.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 0, 0, 1, null, null, false, 2)));
        assertEquals(1, hitCount);
    }

    @Test
    public void dodgesBulletSizedDropsAfterThreeHits()
    {
        Nanis nanis = new Nanis();
        // The proxy peer lets onScannedRobot run outside a battle: methods returning double give
        // 0.0, and all others give null.
        nanis.setPeer((IAdvancedRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAdvancedRobotPeer.class },
            (p, m, a) -> m.getReturnType() == double.class ? 0.0 : null));
        direction = 500;
        lastEnemyEnergy = 100;
        hitCount = 3;
        // An energy drop of 2 is within bullet power, but three hits are not yet enough to
        // reverse.
        nanis.onScannedRobot(new ScannedRobotEvent("e", 98, 0, 300, 0, 0, false));
        assertEquals(500, direction);
        hitCount = 4;
        nanis.onScannedRobot(new ScannedRobotEvent("e", 98, 0, 300, 0, 0, false));
        assertEquals(-500, direction);
        // A drop larger than 3 exceeds any bullet's power, so direction stays the same.
        nanis.onScannedRobot(new ScannedRobotEvent("e", 90, 0, 300, 0, 0, false));
        assertEquals(-500, direction);
    }
}
