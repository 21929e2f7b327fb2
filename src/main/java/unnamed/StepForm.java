/*
 * Drives a multi-step entry form. Each next, select or previous command reads the selection for
 * the current step, sets the form's fields, moves to the following step and pushes the step it
 * left onto history. backCommand pops that history to return to earlier steps, or closes the form
 * when history is empty. Subclasses supply the selection and the readers, and onStepChanged is
 * called after every change.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.pim.Contact;

/**
 * A form that goes through its input steps one command at a time.
 */
public abstract class StepForm extends WizardScreen implements CommandListener {

  /**
     * Command for go to the next step
     */
  public Command nextCommand;
  public Command prevCommand;
  /**
     * Command for select an option
     */
  private Command selectCommand;
  /**
     * Command for back on history
     */
  public Command backCommand;
  /**
     * Represent the steps already made
     */
  public Stack history = null;

  public StepForm() {

    nextCommand = new ActionCommand(CommandLabels.NEXT, this);
    prevCommand = new ActionCommand(CommandLabels.PREVIOUS, this);
    selectCommand = new ActionCommand(CommandLabels.SELECT, this);
    backCommand = new ActionCommand(CommandLabels.RETURN, this);
    history = new Stack();
  }

  public void commandAction(Command command, Displayable displayable) {

    // prevCommand is handled exactly like next and select, so all three advance.
    if (command == nextCommand ||
        command == selectCommand ||
        command == prevCommand) {

      final int selIndex = selectedIndex();
      boolean markHistory = true;
      final int prevStep = step;
      switch (step) {
      case 0:
        entryType = readEntryType(selIndex);
        step = 1;
        // Type 4 fixes channel 1 and skips the channel choice at step 1.
        if (entryType == 4) {
          channel = 1;
          step = 2;
        }

        // Types 3 and 4 always lead to the label step before finishing.
        if (entryType == 3
            || entryType == 4) {
          finishWithoutLabel = false;
        }
        break;
      case 1:
        switch (selIndex) {
        case 0:
          channel = 1;
          break;

        case 1:
          channel = 2;
          break;

        default:
          channel = 3;
          break;
        }

        step = 3;
        break;
      case 2:
        step = 3;
        break;
      case 3:
        // Outside manual mode, selection 0 goes to contact picking at step 4 and any other
        // selection to entry at step 5; manual mode always goes to step 5.
        if (session.mode != Session.MANUAL_MODE) {
          step = (selIndex == 0) ? 4 : 5;
        } else {
          step = 5;
        }

        break;
      case 4:

        // Verify if there are contacts to read from
        if (contacts == null || contacts.length == 0) {
          // With no contacts the form returns to step 3 and pops the step 3 entry pushed on the
          // way in, so history matches its state before step 4.
          step = 3;
          markHistory = false;
          if (history.size() > 0) {
            popHistory();
          }
          break;
        }

        // PIM field to read: the e-mail or the telephone
        field = channel == 1 ? Contact.EMAIL : Contact.TEL;

        // A contact with no stored value for the channel leads to the typed entry at step 5.
        if (contacts[selIndex].countValues(field) == 0) {
          step = 5;
          break;
        }

        // With one stored value, index 0 is read directly; more values send the user to step 6
        // to choose one from selectedContact.
        if (contacts[selIndex].countValues(field) <= 1) {
          value = contacts[selIndex].getString(field, 0);
        } else {
          step = 6;
          selectedContact = contacts[selIndex];
          break;
        }
        // finishWithoutLabel decides between finishing now and asking for a label at step 7;
        // history is still pushed after finish.
        if (finishWithoutLabel) {
          finish();
        } else {
          step = 7;
        }
        break;
      case 6:
        value = selectedContact.getString(field, selIndex);
        if (finishWithoutLabel) {
          finish();
        } else {
          step = 7;
        }
        break;
      case 7:
        label = readLabel(selIndex);
        step = 8;
        break;
      case 8:
        {
          // The final step finishes without recording history, so no back step points at it.
          finish();
          markHistory = false;
          break;
        }
      case 5: {

          prepare();

          // Channel 1 reads its value through readDetail; other channels read through readText.
          if (channel == 1) {
            value = readDetail();
          } else {
            value = readText();
          }
          if ((value != null) && (value.length()) != 0) {
            if (finishWithoutLabel) {
              finish();
            } else {
              step = 7;
            }
          } else {
            // An empty value leaves the form on step 5 without a history push. It shows an alert
            // built from texts 298 and 368, whose task calls navigate(Navigator.SEND, false) on the
            // application.
            final String errtit = texts.getText(
                (short) 298
            );
            final String errmsg = texts.getText(
                (short) 368
            );
            showDialog(
                DialogFactory.getInstance().createAlert(
                    errtit, errmsg, new Task() {
              public final void execute() {
                StepForm.getApp().navigate(
                    Navigator.SEND, false
                );
              }
            }, true)
            );
            markHistory = false;
          }

          break;
        }

      default:
        break;
      }

      if (markHistory) {
        // Pushes the step the command was issued from, so back returns to it; steps that returned
        // early set markHistory false to avoid a duplicate entry.
        pushHistory(prevStep);
      }
      onStepChanged();

    } else if (command == backCommand) {

      // Leaving the step 5 entry calls prepare again before going back.
      if (step == 5) {
        prepare();
      }

      if (history.size() == 0) {
        close();
      } else {
        step = popHistory();
        onStepChanged();
      }
    }
  }

  /**
     * Must implement to update the visual components to the current step
     */
  public abstract void onStepChanged();

  public abstract String readText();

  /**
     * To get the label for the entry
     * @param index
     * @return label
     */
  public abstract String readLabel(int index);

  public abstract int readEntryType(int index);

  public abstract int selectedIndex();

  public abstract String readDetail();

  /**
     * Prepares the manual entry step
     */
  public abstract void prepare();

  /**
     * Push the step to the history stack
     * @param ent the step made 
     */
  public final void pushHistory(final int ent) {
    history.push(new Integer(ent));
  }

  /**
     * Return the last step made. 
     * @return
     */
  public final int popHistory() {
    // Throws EmptyStackException on an empty history, so callers check history.size() first.
    return ((Integer) history.pop()).intValue();
  }

  public static App getApp() {
    return application;
  }
}
