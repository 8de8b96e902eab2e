import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Single-screen-pair MIDlet: an input form for height and weight, and a result form reached by
 * Calculate. Components are built lazily by their getters and reused.
 */
public class BMIMIDlet extends MIDlet implements CommandListener {

    private boolean midletPaused = false;
    /**
     * Maps each displayable to the one shown before it, so Back can return there. Keys are
     * displayables; a later switch to the same screen overwrites its entry.
     */
    private Hashtable __previousDisplayables = new Hashtable();
    private Command exitCommand;
    private Command okCommand;
    private Command exitCommand1;
    private Command backCommand;
    private Form form;
    private StringItem stringItem;
    private ImageItem imageItem;
    private TextField textField1;
    private TextField textField;
    private Form form1;
    private ImageItem imageItem1;
    private StringItem stringItem1;
    private Image image1;

    /**
     * Switches a display to previous displayable of the current displayable. The
     * <code>display</code> instance is taken from <code>getDisplay</code> method.
     */
    private void switchToPreviousDisplayable() {
        Displayable __currentDisplayable = getDisplay().getCurrent();
        if (__currentDisplayable != null) {
            // No entry means nothing was recorded for this screen, and the display stays as it is.
            Displayable __nextDisplayable = (Displayable) __previousDisplayables.get(
                    __currentDisplayable);
            if (__nextDisplayable != null) {
                switchDisplayable(null, __nextDisplayable);
            }
        }
    }

    /**
     * Initializes the application. It is called only once when the MIDlet is started. The method is
     * called before the <code>startMIDlet</code> method.
     */
    private void initialize() {
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet() {
        switchDisplayable(null, getForm());
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet() {
    }

    /**
     * Switches a current displayable in a display. The <code>display</code> instance is taken from
     * <code>getDisplay</code> method. This method is used by all actions in the design for
     * switching displayable.
     *
     * @param alert the Alert which is temporarily set to the display; if <code>null</code>, then
     * <code>nextDisplayable</code> is set immediately
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        Displayable __currentDisplayable = display.getCurrent();
        // History is recorded only when both screens are real, so exitMIDlet's null switch leaves
        // the map unchanged.
        if (__currentDisplayable != null && nextDisplayable != null) {
            __previousDisplayables.put(nextDisplayable, __currentDisplayable);
        }
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     *
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == form) {
            if (command == exitCommand) {
                exitMIDlet();
            } else if (command == okCommand) {
                // Switching first builds form1 and with it stringItem1, which calculateBMI writes
                // to through the field, not the getter. Calculating before any switch to form1
                // would find it null.
                switchDisplayable(null, getForm1());
//calculate bmi
                calculateBMI();
            }
        } else if (displayable == form1) {
            if (command == backCommand) {
                switchToPreviousDisplayable();
            } else if (command == exitCommand1) {
                exitMIDlet();
            }
        }
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     *
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }

    /**
     * Returns an initiliazed instance of form component.
     *
     * @return the initialized component instance
     */
    public Form getForm() {
        if (form == null) {
            form = new Form(
                    "bmi-helper.example: BMI Calculator",
                    new Item[]{
                        getImageItem(),
                        getStringItem(),
                        getTextField(),
                        getTextField1()
                    });
            form.addCommand(getExitCommand());
            form.addCommand(getOkCommand());
            form.setCommandListener(this);
        }
        return form;
    }

    /**
     * Returns an initiliazed instance of stringItem component.
     *
     * @return the initialized component instance
     */
    public StringItem getStringItem() {
        if (stringItem == null) {
            stringItem = new StringItem("Body Mass Index Calculator", "is one of the most basic calculators usually taken as a baseline to determine whether you are underweight, perfect, overweight or obese in accordance to your height.");
        }
        return stringItem;
    }

    /**
     * Returns an initiliazed instance of imageItem component.
     *
     * @return the initialized component instance
     */
    public ImageItem getImageItem() {
        if (imageItem == null) {
            imageItem = new ImageItem("", getImage1(), Item.LAYOUT_DEFAULT, "bmi-helper.example");
        }
        return imageItem;
    }

    /**
     * Returns an initiliazed instance of image1 component.
     *
     * @return the initialized component instance
     */
    public Image getImage1() {
        if (image1 == null) {
            try {
                // On IOException image1 stays null and both image items get no image. Each later
                // call tries the load again.
                image1 = Image.createImage("/Healthji_logo.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image1;
    }

    /**
     * Returns an initiliazed instance of textField component.
     *
     * @return the initialized component instance
     */
    public TextField getTextField() {
        if (textField == null) {
            // NUMERIC accepts only whole numbers, so height is always entered in whole
            // centimetres.
            textField = new TextField("Height (in Centimeter)", "", 32, TextField.NUMERIC);
        }
        return textField;
    }

    /**
     * Returns an initiliazed instance of textField1 component.
     *
     * @return the initialized component instance
     */
    public TextField getTextField1() {
        if (textField1 == null) {
            textField1 = new TextField("Weight (in Kgs)", "", 32, TextField.ANY);
        }
        return textField1;
    }

    /**
     * Returns an initiliazed instance of okCommand component.
     *
     * @return the initialized component instance
     */
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command("Calculate", Command.OK, 0);
        }
        return okCommand;
    }

    /**
     * Returns an initiliazed instance of form1 component.
     *
     * @return the initialized component instance
     */
    public Form getForm1() {
        if (form1 == null) {
            form1 = new Form(
                    "bmi-helper.example: BMI Calculator",
                    new Item[]{
                        getImageItem1(),
                        getStringItem1()
                    });
            form1.addCommand(getBackCommand());
            form1.addCommand(getExitCommand1());
            form1.setCommandListener(this);
        }
        return form1;
    }

    /**
     * Returns an initiliazed instance of imageItem1 component.
     *
     * @return the initialized component instance
     */
    public ImageItem getImageItem1() {
        if (imageItem1 == null) {
            // Shares image1 with imageItem, so the resource is loaded once for both forms.
            imageItem1 = new ImageItem("", getImage1(), Item.LAYOUT_DEFAULT, "bmi-helper.example");
        }
        return imageItem1;
    }

    /**
     * Returns an initiliazed instance of stringItem1 component.
     *
     * @return the initialized component instance
     */
    public StringItem getStringItem1() {
        if (stringItem1 == null) {
            // Starts empty; calculateBMI fills in the text each time Calculate is pressed.
            stringItem1 = new StringItem("", "");
        }
        return stringItem1;
    }

    /**
     * Returns an initiliazed instance of backCommand component.
     *
     * @return the initialized component instance
     */
    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        return backCommand;
    }

    /**
     * Returns an initiliazed instance of exitCommand1 component.
     *
     * @return the initialized component instance
     */
    public Command getExitCommand1() {
        if (exitCommand1 == null) {
            exitCommand1 = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand1;
    }

    /**
     * Reads the text fields directly, so it relies on getForm having built them. It replaces the
     * result text on every call.
     */
    public void calculateBMI() {
        float height;
        float weight;
        try {
            height = Float.valueOf(textField.getString()).floatValue();		// Height in CM and later converted to M
            weight = Float.valueOf(textField1.getString()).floatValue();		// Weight in KG
        } catch (NumberFormatException e) {
            // An empty height or a weight that is no number gives no index.
            stringItem1.setText("Please enter your height and weight as numbers.");
            return;
        }

        // Height is in centimetres, so the factor 10000 converts cm² to m². The result is rounded
        // up to two decimals. Example: 65 kg at 170 cm gives 650000 / 28900 = 22.491, then
        // ceil(2249.1) = 2250, so bmi is 22.5.
        float bmi = (float) (Math.ceil(weight * 10000 / (height * height) * 100) / 100);

        String strDisplay = "Your Body Mass Index is " + String.valueOf(bmi);

        // The bands are contiguous: below 18.5, 18.5 to 23, above 23 to 25, and above 25. The
        // rounded value decides the band, so a raw 22.991 counts as 23.0 and stays Normal. A NaN
        // bmi matches no band, and then only the index line and contact line are shown.
        if (bmi < 18.5f) {
            strDisplay = strDisplay + "\nPut on a few kilos!. You are Underweight. Consult our experts to help you with the weightgain diet.";
        } else if (bmi >= 18.5f && bmi <= 23) {
            strDisplay = strDisplay + "\nNormal Weight. You have no weight issues. Consult our experts to help you with a healthy diet to maintain your weight.";
        } else if (bmi > 23 && bmi <= 25) {
            strDisplay = strDisplay + "\nPull up your socks! You are Overweight. Consult our experts to help you with a weightloss diet.";
        } else if (bmi > 25) {
            strDisplay = strDisplay + "\nGear Up! You are Obese. Consult our experts to help you with a weightloss diet.";
        }

        strDisplay = strDisplay + "\nContact our experts at customer_service@bmi-helper.example";

        stringItem1.setText(strDisplay);
    }

    /**
     * Returns a display instance.
     *
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        // Passing null records no history entry before the MIDlet is destroyed.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Called when MIDlet is started. Checks whether the MIDlet have been already started and
     * initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        // startApp runs on first launch and again after every pauseApp. The flag keeps initialize
        // and startMIDlet from rebuilding the start screen on resume.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        // Cleared here so that only a later pauseApp marks the next start as a resume.
        midletPaused = false;
    }

    /**
     * Called when flow of the MIDlet is interrupted.
     */
    public void pauseApp() {
        midletPaused = true;
    }

    /**
     * Called when MIDlet is about to be destroyed.
     */
    public void destroyApp(boolean unconditional) {
    }
}
