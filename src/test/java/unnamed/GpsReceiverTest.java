/*
 * Tests the external GPS side: NMEA sentences read by a Connection reach the GpsReceiver and its
 * listeners, the receiver's rules (checksums, fix types, link state, coordinate text, saved state),
 * and the due-time order of the EventDispatcher that carries the updates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GpsReceiverTest {
    private static final String GGA =
        "$GPGGA,101500.00,5230.9780,N,01322.6620,E,1,07,1.1,38.0,M,44.7,M,,*50";
    private static final String RMC =
        "$GPRMC,101500.00,A,5230.9780,N,01322.6620,E,19.4,78.0,180324,,,A*56";
    private static final String GSA = "$GPGSA,A,3,03,07,09,16,21,26,30,,,,,,2.0,1.1,1.7*38";
    private static final String GSV1 =
        "$GPGSV,2,1,07,03,61,112,44,07,48,245,41,09,33,057,38,16,22,301,35*75";
    private static final String GSV2 = "$GPGSV,2,2,07,21,70,190,46,26,15,140,30,30,09,020,27*4B";

    private EventDispatcher dispatcher;
    private ExternalGpsReceiver receiver;
    private Connection connection;

    @Before
    public void setUp() {
        dispatcher = new EventDispatcher(null, null);
        receiver = new ExternalGpsReceiver(dispatcher, null);
        connection = new Connection(receiver, "socket://unused:0");
        receiver.connection = connection;
    }

    @After
    public void tearDown() {
        dispatcher.stop();
    }

    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void sentencesReachReceiverAndListener() throws Exception {
        final CountDownLatch told = new CountDownLatch(1);
        receiver.addListener(new PositionListener() {
            public void positionChanged(GpsReceiver r) {
                told.countDown();
            }
        });
        receiver.satellites[9].set((short) 99, (short) 1, (short) 1);

        connection.read(stream(GGA + "\r\n" + RMC + "\r\n" + GSA + "\r\n" + GSV1 + "\r\n"
            + GSV2 + "\r\n"));

        assertEquals(GpsReceiver.toCoordinate(52, 30, 9780, 'N'), receiver.latitude);
        assertEquals(GpsReceiver.toCoordinate(13, 22, 6620, 'E'), receiver.longitude);
        assertEquals(36, receiver.speed, 0); // 19.4 knots
        assertEquals(78, receiver.course);
        assertEquals(1, receiver.fixType);
        SatelliteSlot fifth = receiver.satellites[4];
        assertTrue(fifth.inView);
        assertEquals(21, fifth.id);
        assertEquals(70, fifth.elevation);
        assertEquals(190, fifth.azimuth);
        assertEquals(30, receiver.satellites[6].id);
        assertFalse(receiver.satellites[9].inView);
        assertTrue(told.await(2, TimeUnit.SECONDS));
    }

    @Test
    public void positionsAfterConnectingAreThrottled() throws Exception {
        final int[] told = new int[1];
        receiver.addListener(new PositionListener() {
            public void positionChanged(GpsReceiver r) {
                told[0]++;
            }
        });
        receiver.updateState(connection, 2);
        for (int i = 0; i < 3; i++) {
            receiver.setPosition(connection, i, i, (short) 0, (short) 0);
        }
        Thread.sleep(300);
        assertEquals(1, told[0]);
    }

    @Test
    public void validFixConnectsAndBadChecksumIsDropped() {
        connection.handleSentence(GGA.replace("*50", "*51"));
        assertEquals(0, receiver.latitude);
        assertFalse(receiver.getState() == 2);

        connection.handleSentence(GGA);
        assertEquals(2, receiver.getState());
        assertEquals(GpsReceiver.toCoordinate(52, 30, 9780, 'N'), receiver.latitude);
    }

    @Test
    public void reportsFromAnotherConnectionAreDropped() {
        Connection old = new Connection(receiver, "socket://unused:0");
        old.handleSentence(GGA);
        old.handleSentence(GSV1);
        assertEquals(0, receiver.latitude);
        assertFalse(receiver.satellites[0].inView);
    }

    @Test
    public void gsaModesMapToReceiverFixTypes() {
        connection.handleSentence("$GPGSA,A,2,03,07,09,,,,,,,,,,2.0,1.1,1.7*3A");
        assertEquals(2, receiver.fixType);
        connection.handleSentence("$GPGSA,A,1,,,,,,,,,,,,,,,*1E");
        assertEquals(3, receiver.fixType);
        connection.handleSentence(GSA);
        assertEquals(1, receiver.fixType);
    }

    @Test
    public void streamEndLeavesConnectedState() throws Exception {
        connection.handleSentence(GGA);
        connection.handleSentence(GSA);
        assertTrue(receiver.hasUsableFix());

        connection.read(stream(""));

        assertEquals(3, receiver.getState());
        assertFalse(receiver.hasUsableFix());
    }

    @Test
    public void formatsPositionAsDegreesMinutesSeconds() {
        receiver.latitude = GpsReceiver.toCoordinate(52, 31, 2500, 'N');
        receiver.longitude = GpsReceiver.toCoordinate(13, 24, 2000, 'W');
        assertEquals("52\u00B031'15\"N, 13\u00B024'12\"W", receiver.formatPosition());
    }

    @Test
    public void savedStateRestoresFactoryAddressAndFix() throws Exception {
        NetworkFactory network = (NetworkFactory) receiver.findFactory(2);
        network.host = "gps.invalid";
        network.port = "8470";
        receiver.activeFactory = network;
        receiver.setPosition(connection, 1000, -2000, (short) 0, (short) 0);
        long fixTime = receiver.fixTime;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        receiver.writeState(new DataOutputStream(bytes));

        ExternalGpsReceiver restored = new ExternalGpsReceiver(dispatcher, null);
        restored.readState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        NetworkFactory restoredNetwork = (NetworkFactory) restored.findFactory(2);
        assertEquals("gps.invalid", restoredNetwork.host);
        assertEquals("8470", restoredNetwork.port);
        assertEquals(1000, restored.latitude);
        assertEquals(-2000, restored.longitude);
        assertEquals(fixTime, restored.fixTime);
        restored.start();
        assertSame(restoredNetwork, restored.activeFactory);
        restored.stop();
        assertFalse(restored.isStarted());
    }

    @Test
    public void dispatcherRunsTasksInDueOrder() throws Exception {
        final StringBuffer order = new StringBuffer();
        final CountDownLatch done = new CountDownLatch(3);
        int[] delays = {200, 0, 100};
        for (int i = 0; i < delays.length; i++) {
            final int delay = delays[i];
            dispatcher.dispatch(new Task() {
                public void execute() {
                    order.append(delay).append(' ');
                    done.countDown();
                }
            }, delay);
        }
        assertTrue(done.await(2, TimeUnit.SECONDS));
        assertEquals("0 100 200 ", order.toString());
    }
}
