/*
 * A result's send command opens the send wizard (screen 24), a StepForm driven step by
 * step through its commands; the navigation server records the message it sends, with its type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;
import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

import wmmg.MIDletBoot;

public class SendTest {
    /**
     * Middle of every expected message line: the recipient and the label come before it, and the
     * message type digit and a newline come after it.
     */
    private static final String CAFE = "\t2\tCafe Einstein\t";
    /**
     * Set by open() and read by the tests to check which item became current and which screen the
     * wizard hands back to when it finishes or closes.
     */
    private ResultsScreen results;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    /** The "Cafe" results with Cafe Einstein selected, then their send command. */
    private SendWizard open() throws Exception {
        // Each call runs a fresh search, so every open() gives a new wizard whose step is 0 and
        // whose history is empty.
        results = SearchTest.search("Cafe");
        SearchTest.select(results, 1);
        // The send command is looked up by its label, text 35 of the string table, so that text
        // must match the label on the results screen.
        SearchTest.fire(SearchTest.command(AppScreen.texts.getText((short) 35)));
        // If the command showed anything other than the wizard, this cast throws
        // ClassCastException and the test fails here.
        return (SendWizard) Emulator.current();
    }

    private static void choose(SendWizard wizard, int index) throws Exception {
        // The step's first form item must be a ChoiceGroup, or the cast throws. The index set here
        // is what the wizard reads when Next fires.
        Emulator.onDisplay(() -> ((ChoiceGroup) wizard.form.get(0)).setSelectedIndex(index, true));
        SearchTest.fire(wizard.nextCommand);
    }

    private static void type(SendWizard wizard, String text) throws Exception {
        // The step shown must have a TextField as its first item. The string set here is taken as
        // the typed value when Next fires.
        Emulator.onDisplay(() -> ((TextField) wizard.form.get(0)).setString(text));
        SearchTest.fire(wizard.nextCommand);
    }

    @Test
    public void sendsAPlaceByEmailToTheSecondAddressOfAContact() throws Exception {
        SendWizard wizard = open();
        // Opening the wizard makes the selected result, item 1, the app's current item, and that
        // item is the one that gets sent.
        assertSame(results.items[1], App.getInstance().currentItem);
        assertEquals(0, wizard.step);
        choose(wizard, 2);               // place with note: a label is asked
        choose(wizard, 0);               // by e-mail
        choose(wizard, 0);               // from contacts
        // Three Next presses lead from step 0 to step 4, which lists the contacts.
        assertEquals(4, wizard.step);
        choose(wizard, 1);               // Bernd Keller, two addresses
        // Step 6 appears only because this contact has more than one address for the channel.
        assertEquals(6, wizard.step);
        // Index 1 of the list is the second address, and the next line picks it.
        assertEquals("b.keller@example.org", ((ChoiceGroup) wizard.form.get(0)).getString(1));
        choose(wizard, 1);
        assertEquals(7, wizard.step);
        choose(wizard, 1);               // Work
        assertEquals(8, wizard.step);
        // At step 8 a plain Next sends the message without any choice.
        SearchTest.fire(wizard.nextCommand);
        // Worked example: the channel field reads 1 for e-mail (2 for SMS in the manual test),
        // then come the address and the label Work. Type choice 2 ends the line in 3, where choice
        // 0 in the other tests ends it in 1.
        assertTrue(Emulator.recorded().contains("message\t1\tb.keller@example.org\tWork" + CAFE + "3\n"));
        // After sending, the wizard returns to the results screen it was opened from.
        assertSame(results, Emulator.current());
        // The display changes after the wizard returns, so the test lets the emulator settle
        // before it compares the shown displayable.
        Emulator.settle();
        assertSame(CanvasScreen.getCurrent(), Display.getDisplay(Emulator.boot).getCurrent());
    }

    @Test
    public void typeFourSkipsTheChannelStepAndBackWalksTheHistoryThenCloses() throws Exception {
        SendWizard wizard = open();
        // Type choice 3 jumps straight to step 2 and sets the channel itself, so step 1 is never
        // shown.
        choose(wizard, 3);
        assertEquals(2, wizard.step);
        assertEquals(1, wizard.channel);
        SearchTest.fire(wizard.nextCommand);
        assertEquals(3, wizard.step);
        // Back follows the history, not step minus one: from 3 it goes to 2, and from 2 it goes to
        // 0, because step 1 was skipped.
        SearchTest.fire(wizard.backCommand);
        assertEquals(2, wizard.step);
        SearchTest.fire(wizard.backCommand);
        assertEquals(0, wizard.step);
        assertEquals(0, wizard.history.size());
        assertSame(wizard, Emulator.current());
        // Once the history is empty, Back closes the wizard instead of changing the step.
        SearchTest.fire(wizard.backCommand);
        assertSame(results, Emulator.current());
    }

    @Test
    public void aContactWithOneValueIsTakenDirectlyAndNoContactsLeadBackToStep3() throws Exception {
        SendWizard wizard = open();
        choose(wizard, 0);               // place, no label
        choose(wizard, 0);               // e-mail
        choose(wizard, 0);
        // With only one address there is no step 6, and with no label asked there is no step 7, so
        // this Next sends the message at once.
        choose(wizard, 0);               // Anna Schmidt, one address: sent at once
        assertTrue(Emulator.recorded().contains("message\t1\tanna.schmidt@example.com\t" + CAFE + "1\n"));
        assertSame(results, Emulator.current());

        wizard = open();
        choose(wizard, 2);               // with a label
        choose(wizard, 1);               // SMS
        choose(wizard, 0);
        // With only one number the value is taken without asking, but type choice 2 still leads to
        // the label step 7.
        choose(wizard, 1);               // Bernd Keller, one number: on to the label
        assertEquals(7, wizard.step);
        assertEquals("+49 170 5556667", wizard.value);

        wizard = open();
        choose(wizard, 0);
        choose(wizard, 0);
        SendWizard noContacts = wizard;
        // An empty contact array is set on the display thread before the contact step is built.
        Emulator.onDisplay(() -> noContacts.contacts = new Contact[0]);
        // Even with no contacts the pick step 4 is shown. Next on it falls back to step 3 and
        // leaves two history entries, so Back then lands on step 1.
        choose(wizard, 0);
        assertEquals(4, wizard.step);
        SearchTest.fire(wizard.nextCommand);
        assertEquals(3, wizard.step);
        assertEquals(2, wizard.history.size());
        SearchTest.fire(wizard.backCommand);
        assertEquals(1, wizard.step);
    }

    @Test
    public void aContactWithNoAddressForTheChannelLeadsToTheTypedEntry() throws Exception {
        SendWizard wizard = open();
        choose(wizard, 0);               // place, no label
        choose(wizard, 0);               // e-mail
        choose(wizard, 0);               // from contacts
        // A contact without an e-mail address leads to step 5, the typed entry, instead of an
        // address list.
        choose(wizard, 2);               // Clara Wolf, no e-mail
        assertEquals(5, wizard.step);
        type(wizard, "clara@example.com");
        assertTrue(Emulator.recorded().contains("message\t1\tclara@example.com\t" + CAFE + "1\n"));
    }

    @Test
    public void manualModeAsksForTheValueAndAnEmptyOneAlertsAndStays() throws Exception {
        SendWizard wizard = open();
        choose(wizard, 0);
        choose(wizard, 1);               // SMS
        // The session is shared, so the finally block puts mode back to 0 even if the choice
        // throws. Otherwise later tests would run in manual mode.
        wizard.session.mode = Session.MANUAL_MODE;
        try {
            choose(wizard, 0);           // "from contacts", yet hand entry
        } finally {
            wizard.session.mode = 0;
        }
        // In manual mode the contact list is skipped and step 5 asks for the value, with three
        // steps in the history.
        assertEquals(5, wizard.step);
        assertEquals(3, wizard.history.size());

        // An empty value neither advances the step nor grows the history. It shows an alert
        // instead.
        type(wizard, "");
        assertEquals(5, wizard.step);
        assertEquals(3, wizard.history.size());
        // The alert's title and text are texts 298 and 368 of the string table.
        Alert alert = (Alert) MIDletBoot.getDisplay().getCurrent();
        assertEquals(AppScreen.texts.getText((short) 298), alert.getTitle());
        assertEquals(AppScreen.texts.getText((short) 368), alert.getString());
        // Closing the alert returns to the wizard's own form, still at step 5, so the value can be
        // typed again.
        SearchTest.fire(SearchTest.command(Dialogs.texts.close));
        assertSame(wizard.form, MIDletBoot.getDisplay().getCurrent());
        assertEquals(5, wizard.step);

        type(wizard, "+4930123456");
        // SMS puts 2 in the channel field, and the typed number goes where the address goes.
        assertTrue(Emulator.recorded().contains("message\t2\t+4930123456\t" + CAFE + "1\n"));
        assertSame(results, Emulator.current());
    }
}
