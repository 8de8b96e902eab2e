/*
 * Boots BMIMIDlet in MicroEmulator's headless runner before each test, then plays the user by
 * calling commandAction with the MIDlet's own commands and screens and reading back the widgets it
 * exposes. The midlet field set in start is the state all tests share. Screen changes land on the
 * emulator's event thread, so every check of the shown screen goes through current(), and
 * calculate leaves the result form showing for the checks after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each test starts the MIDlet in MicroEmulator's headless mode, as the device does, and drives it
 * through its commands.
 */
public class BMIMIDletTest {

    private BMIMIDlet midlet;

    @Before
    public void start() throws InterruptedException {
        // Set before Headless.main so AWT starts without a real display.
        System.setProperty("java.awt.headless", "true");
        // Record stores live in memory only, and the system class loader loads the MIDlet, so the
        // cast below sees the same BMIMIDlet class the test was compiled against.
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "BMIMIDlet"});
        midlet = (BMIMIDlet) MIDletBridge.getCurrentMIDlet();
        // A user acts only once the input form is shown.
        assertSame(midlet.getForm(), current());
    }

    /** Waits until the emulator's event thread has shown what was set, then returns it. */
    private Displayable current() throws InterruptedException {
        // callSerially runs this after the event thread has handled the display changes already
        // queued, so the count-down marks that the set screen is now current.
        final CountDownLatch shown = new CountDownLatch(1);
        midlet.getDisplay().callSerially(new Runnable() {
            public void run() {
                shown.countDown();
            }
        });
        // The result of await is ignored: after 5 seconds getCurrent is read anyway, and the
        // caller's assertSame fails instead of the test hanging.
        shown.await(5, TimeUnit.SECONDS);
        return midlet.getDisplay().getCurrent();
    }

    /** Enters height and weight on the input form and gives Calculate; returns the result text. */
    private String calculate(String height, String weight) throws InterruptedException {
        midlet.getTextField().setString(height);
        midlet.getTextField1().setString(weight);
        // Runs the command on the test thread, the same call a key press makes.
        midlet.commandAction(midlet.getOkCommand(), midlet.getForm());
        assertSame(midlet.getForm1(), current());
        return midlet.getStringItem1().getText();
    }

    @Test
    public void startShowsInputFormWithLogo() {
        // A non-null image shows the logo resource was loaded at startup.
        assertNotNull(midlet.getImageItem().getImage());
    }

    @Test
    public void calculateShowsIndexBandAndContact() throws InterruptedException {
        String contact = "\nContact our experts at customer_service@bmi-helper.example";
        // Height is in centimetres: 65 / 1.7² is about 22.49, which shows as 22.5.
        assertEquals("Your Body Mass Index is 22.5\nNormal Weight. You have no weight issues."
                + " Consult our experts to help you with a healthy diet to maintain your weight."
                + contact, calculate("170", "65"));
        assertEquals("Your Body Mass Index is 15.44\nPut on a few kilos!. You are Underweight."
                + " Consult our experts to help you with the weightgain diet." + contact,
                calculate("180", "50"));
        assertEquals("Your Body Mass Index is 24.23\nPull up your socks! You are Overweight."
                + " Consult our experts to help you with a weightloss diet." + contact,
                calculate("170", "70"));
        assertEquals("Your Body Mass Index is 40.0\nGear Up! You are Obese."
                + " Consult our experts to help you with a weightloss diet." + contact,
                calculate("150", "90"));
        // A raw 22.991 rounds up to 23.0 and stays Normal.
        assertTrue(calculate("100", "22.991").startsWith(
                "Your Body Mass Index is 23.0\nNormal Weight."));
        // 0 / 0 is NaN: no band line.
        assertEquals("Your Body Mass Index is NaN" + contact, calculate("0", "0"));
        // An empty height or letters for weight replace the last result with a request.
        String request = "Please enter your height and weight as numbers.";
        assertEquals(request, calculate("", "65"));
        // A valid result is shown again first, so the next check proves the request replaces a
        // real result.
        calculate("170", "65");
        assertEquals(request, calculate("170", "sixty"));
    }

    @Test
    public void backReturnsToInputFormKeepingEntries() throws InterruptedException {
        calculate("170", "65");
        midlet.commandAction(midlet.getBackCommand(), midlet.getForm1());
        assertSame(midlet.getForm(), current());
        // The fields still hold the earlier strings, so Back does not clear the form.
        assertEquals("170", midlet.getTextField().getString());
        assertEquals("65", midlet.getTextField1().getString());
    }

    @Test
    public void exitFromInputFormDestroysMIDlet() {
        midlet.commandAction(midlet.getExitCommand(), midlet.getForm());
        // A null context means the MIDlet has been destroyed and unregistered.
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void exitFromResultFormDestroysMIDlet() throws InterruptedException {
        calculate("170", "65");
        // The result form has its own exit command object, so it is tested apart from the input
        // form's.
        midlet.commandAction(midlet.getExitCommand1(), midlet.getForm1());
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void resumeKeepsCurrentScreen() throws InterruptedException {
        calculate("170", "65");
        // Simulates the system pausing and resuming; startApp must not bring back the input form.
        midlet.pauseApp();
        midlet.startApp();
        assertSame(midlet.getForm1(), current());
    }
}
