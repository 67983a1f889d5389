/*
 * The main calculator screen. Two circular seek bars pick a weight in kg and a dose, and each
 * change looks that pair up in a strength-specific table from Constants to show a rate text.
 * onCreate starts the document download, loads the lookup arrays, sends first-time users to the
 * welcome screen, inflates a layout chosen by whether the device has a navigation bar, and builds
 * the controls through initUI. Strength is read from this activity's own preferences, and closing
 * the strength dialog re-runs initUI and the rate lookup so the background and seek bar positions
 * follow it. Seek bar values survive recreation through the saved instance state.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import no.slomic.circularseekbar.CircularSeekBar;

/**
 * Implements Constants, and the tables and lookup arrays used for the rate come from there.
 */
public class MainActivity extends BaseActivity implements Constants {

    TextView fusionRate;
    private RelativeLayout mainLayout;
    private int uiColor;
    /**
     * Boxed copies of the two lookup arrays, so indexOf can find a Double weight or dose and give
     * the row or column of the rate table.
     */
    private List <Double> weightValueList, doseValueList;
    /**
     * These starting arrays are replaced by the Constants arrays in generateValueArray before any
     * seek bar receives them.
     */
    private double [] weightValueArray=new double[28], doseValueArray=new double[13];



    /**
     * Bundle keys under which onSaveInstanceState stores the two selected values and onCreate
     * reads them back.
     */
    private String ARGS_VALUE = "value";
    private String ARGS_VALUE_DOSE = "value1";

    /**
     * Seek bar values captured when the strength dialog closes; initUI reapplies them unless the
     * stored strength-changed flag is set.
     */
    private double currentWeightStep = 0.0;
    private double currentDoseStep = 0.0;

    private CircularSeekBar weightSeekBar,  doseSeekBar;
    private Button button ;

    public void setStrength(int strength){
        this.strength = strength;
    }

    public int getStrength() {
        return strength;
    }

    /**
     * Starts at 8 but is overwritten with the stored strength on every fusionRateCalc call, so
     * setStrength only lasts until the next recalculation.
     */
    int strength = 8;
    /**
     * Root view inflated once in onCreate; every initUI call looks up its children again and
     * installs it with setContentView.
     */
    View dialogView = null;
    private Bundle savedBundle = null;
    /**
     * Weight and dose hold the last values passed to the seek bar formatters, and they must equal
     * a lookup table entry exactly for a rate to be shown.
     */
    double weight = 50.0;
    double dose = 0.2;
    double rate = 2.5;

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        Log.v("OnResume", "on resume");


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both calls come before super.onCreate; the arrays must be loaded before initUI passes
        // them to the seek bars and fusionRateCalc searches the lists.
        downloadSPCandPI();
        generateValueArray();
        super.onCreate(savedInstanceState);

        savedBundle = savedInstanceState;




        // Touches outside the dialog do not close it, so the dismiss listener below runs only when
        // the dialog itself is dismissed.
        getDialog().setCanceledOnTouchOutside(false);


        // When the strength dialog closes, the button text is updated with the stored strength and
        // the current seek bar values are remembered. The screen is then rebuilt and the rate
        // recalculated for the possibly new strength.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d("dialgo", "Dismissed");

                button.setText(String.format(getResources().getString(R.string.strengthBtnTxt),getSharedStrength()));
                Log.d("Shared strength", "" + getSharedStrength());

                // Read before initUI so that initUI can put the bars back at these values when the
                // strength did not change.
                currentWeightStep = weightSeekBar.getSelectedValue();
                currentDoseStep = doseSeekBar.getSelectedValue();

                Log.d("set weight", "" + weightSeekBar.getSelectedStep());
                Log.d("set dose", "" + doseSeekBar.getSelectedStep());


                initUI();
                fusionRateCalc();
            }
        });



        isTablet = isTablet(this);
        isXlarge = isXlarge(this);


        // check if device has navigation bar, is used to determine if BottomBar is shown or not
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A device without a permanent menu key is taken to have an on-screen navigation bar;
            // older API levels are always treated as having one.
            hasNavigationBar = !ViewConfiguration.get(this).hasPermanentMenuKey();
        } else {
            hasNavigationBar = true;
        }




        // A missing FirstStart flag reads as false and opens the welcome screen, but the rest of
        // onCreate still builds this screen underneath.
        if(!getBooleanFromSP("FirstStart")){
            Intent intent = new Intent(getApplicationContext(),WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            saveBooleanInSP("FirstStartDisclaimer", true);

        }




        // The navigation bar flag chooses between two layouts, and initUI uses the same flag to
        // pick the matching seek bar diameter reductions.
        if (hasNavigationBar == true) {
            dialogView = getLayoutInflater().inflate(R.layout.main_activity,null);
        } else {
            dialogView = getLayoutInflater().inflate(R.layout.main_activity_without_navigation,null);
        }


        initUI();
        // Restoring after initUI lets the saved values override the positions initUI just applied.
        if (savedBundle != null) {
            weightSeekBar.setSelectedStepForValue(savedBundle.getDouble(ARGS_VALUE));
            doseSeekBar.setSelectedStepForValue(savedBundle.getDouble(ARGS_VALUE_DOSE));
        }
    }

    private void initUI() {
        // loading data from resources
        Resources resources = getResources();

        // uiColor must be set before the seek bars below are coloured with it.
        setMainColor();

        int widthText;
        int thumbRadius;
        int circleThickness;
        int reduceDiameterWeight;
        int reduceDiameterDose;

        widthText    =(int) getResources().getDimension(R.dimen.widthText);
        if (hasNavigationBar) {
            reduceDiameterWeight = getResources().getInteger(R.integer.reduceDiameter);
            reduceDiameterDose = getResources().getInteger(R.integer.reduceDiameter2);

        } else {
            reduceDiameterWeight = getResources().getInteger(R.integer.reduceDiameter_without_navbar);
            reduceDiameterDose = getResources().getInteger(R.integer.reduceDiameter2_without_navbar);
        }
        circleThickness=getResources().getInteger(R.integer.circleThickness);
        thumbRadius =getResources().getInteger(R.integer.thumbRadius);

        mainLayout = dialogView.findViewById(R.id.main_bg);
        // Strength 4 gets the blue background, and any other stored strength gets the default one.
        if(getSharedStrength() == 4){
            mainLayout.setBackground(getResources().getDrawable((R.drawable.background_blue)));
        }else{
            mainLayout.setBackground(getResources().getDrawable((R.drawable.background)));
        }




        button = dialogView.findViewById(R.id.button);
        // The button only opens the strength dialog, and the refresh happens later in the dialog's
        // dismiss listener.
        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {


                getDialog().show();

            }
        });

        weightSeekBar = dialogView.findViewById(R.id.weightSeekBar);
        weightSeekBar.setButtonPushedColor(Color.rgb(212, 212, 212));

        Log.d("colorinMain", String.valueOf(uiColor));
        weightSeekBar.setUpDownButtonColor(uiColor);
        weightSeekBar.setSelectedCircleColor(uiColor);
        weightSeekBar.setSelectedColor(uiColor);
        weightSeekBar.setTextStyleColor(uiColor);
        weightSeekBar.setTextStyleBottomColor(uiColor);
        weightSeekBar.setTextStyleTopColor(uiColor);
        weightSeekBar.setSeekBarThumsColor(uiColor);
        weightSeekBar.widthText = widthText;
        weightSeekBar.mThickness=circleThickness;
        weightSeekBar.reduceDiameter = reduceDiameterWeight;
        // Thumb radius is the resource value plus 4.
        weightSeekBar.mThumbRadius=thumbRadius+4;
        weightSeekBar.decreaseAngle=14;
        weightSeekBar.mThickness=30;
        weightSeekBar.setValueArray(weightValueArray);


        doseSeekBar = dialogView.findViewById(R.id.doseSeekBar);
        doseSeekBar.setButtonPushedColor(Color.rgb(212, 212, 212));
        doseSeekBar.setUpDownButtonColor(uiColor);
        doseSeekBar.setSelectedCircleColor(uiColor);
        doseSeekBar.setSelectedColor(uiColor);
        doseSeekBar.setTextStyleColor(uiColor);
        doseSeekBar.setTextStyleBottomColor(uiColor);
        doseSeekBar.setTextStyleTopColor(uiColor);
        doseSeekBar.setSeekBarThumsColor(uiColor);
        doseSeekBar.mThickness=circleThickness;
        doseSeekBar.reduceDiameter = reduceDiameterDose;
        doseSeekBar.widthText = widthText;
        doseSeekBar.setValueArray(doseValueArray);
        doseSeekBar.mThumbRadius=thumbRadius+4;
        doseSeekBar.decreaseAngle=14;
        doseSeekBar.mThickness=30;


        // If the strength is unchanged, the values remembered at dialog dismissal are reapplied;
        // otherwise both bars reset to 50 kg and a dose of 0.1.
        if(checkIfStrengthChanged()==false) {
            weightSeekBar.setSelectedStepForValue(currentWeightStep);
            doseSeekBar.setSelectedStepForValue(currentDoseStep);

        } else {
            weightSeekBar.setSelectedStepForValue(50.0);
            doseSeekBar.setSelectedStepForValue(0.1);

        }

        // setup seekbar
        weightSeekBar.setFormatter(new CircularSeekBar.Formatter() {
            public String format(double value) {
                weight = value;
                fusionRateCalc();

                return String.valueOf((int) value); //ONLY SHOW INT
            }
        });

        weightSeekBar.mTextTop = resources.getString(R.string.weight_plain);
        weightSeekBar.mTextBottom = "kg";

        weightSeekBar.isTablet = isTablet;
        weightSeekBar.isXlarge = isXlarge;

        weightSeekBar.setAngleIncrement(13);
        weightSeekBar.setButtonChangeInterval(1);

        // setup seekbar
        doseSeekBar.setFormatter(new CircularSeekBar.Formatter() {
            // Dose labels keep the full double text, so 0.2 shows as "0.2", and each formatted
            // value also triggers a recalculation.
            public String format(double value) {
                dose = value;
                fusionRateCalc();
                return String.valueOf(value);
            }
        });


        doseSeekBar.mTextTop = resources.getString(R.string.dose_plain);
        doseSeekBar.mTextBottom = resources.getString(R.string.dose_measure);
        doseSeekBar.mTextTopRatio = 0.36f;

        doseSeekBar.setAngleIncrement(30);
        doseSeekBar.setButtonChangeInterval(1);

        doseSeekBar.isTablet = isTablet;
        doseSeekBar.isXlarge = isXlarge;
        // The rate TextView is found only after the content view is set, because it lives in
        // dialogView.
        setContentView(dialogView);

        fusionRate = findViewById(R.id.FusionRate);

    }

    /**
     * All three branches assign the same colour, so uiColor does not vary with the stored
     * strength.
     */
    private void setMainColor() {
switch(getSharedStrength()){
    case 4:

        uiColor = Color.rgb(14, 19, 123);
        break;
    case 8:

        uiColor = Color.rgb(14, 19, 123);

        break;
    default:

        uiColor = Color.rgb(14, 19, 123);
        break;
}
    }

    boolean isTablet = false;
    boolean isXlarge = false;
    boolean hasNavigationBar = false;

    /**
     * True for both the large and the extra-large screen size classes, taken from the masked
     * screenLayout bits.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    public boolean isXlarge(Context context) {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    /**
     * Shows the screen density in various formats.
     */
    public void showAndroidDensity() {
        // Diagnostic toasts of screen size and density; a density outside the four listed buckets
        // produces no density toast.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( metrics );

        int density = metrics.densityDpi;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;
        Toast.makeText(this, "widthPixels="+metrics.widthPixels, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "heightPixels="+metrics.heightPixels, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "xdpi="+xdpi, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "ydpi="+ydpi, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "isXlarge: "+isXlarge(this), Toast.LENGTH_SHORT).show();



        switch(density){
            case DisplayMetrics.DENSITY_LOW:
                Toast.makeText(this, "low density", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Toast.makeText(this, "medium density", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Toast.makeText(this, "high density", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Toast.makeText(this, "xhigh density", Toast.LENGTH_SHORT).show();
                break;
        }
    }



    /**
     * Reads from the application-wide preferences file named by the literal, spaces included,
     * rather than this activity's own preferences, and returns false for a missing key.
     */
    @Override
    public boolean getBooleanFromSP(String key)
    {
        return getApplicationContext().getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).getBoolean(key, false);

    }

    /**
     * Stores the selected values rather than the step indexes, and onCreate maps them back with
     * setSelectedStepForValue.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

        // Save our own state now
        savedInstanceState.putDouble(ARGS_VALUE, weightSeekBar.getSelectedValue());
        savedInstanceState.putDouble(ARGS_VALUE_DOSE, doseSeekBar.getSelectedValue());
    }

    /**
     * The Constants arrays are assigned by reference. The boxed lists are built from them so that
     * fusionRateCalc can locate values with indexOf, which needs an exact Double match.
     */
    private void generateValueArray() {
        // Importing values from Constants
        weightValueArray = Constants.lookUpWeights;
        doseValueArray = Constants.lookUpDoses;

        // Converting primitive arrays {1,2,3} to lists {1.0, 2.0, 3.0}
        weightValueList = DoubleStream.of(weightValueArray).boxed().collect(Collectors.toList());
        doseValueList = DoubleStream.of(doseValueArray).boxed().collect(Collectors.toList());

    }

    /**
     * Uses this activity's private preferences and the key from the strength string resource, and
     * returns 4 when nothing has been stored.
     */
    private int getSharedStrength() {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        return preferences.getInt(getString(R.string.strength), 4);
    }

    /**
     * Flag read from the same private preferences as the strength; a missing value counts as
     * unchanged.
     */
    private boolean checkIfStrengthChanged() {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        return preferences.getBoolean(getString(R.string.strengthDidChange), false);
    }

    /**
     * Finds the weight's index i and the dose's index j in the lookup lists and reads the cell
     * [i][j] from the table for strength 4 or 8. For example, weight 50.0 and dose 0.2 at strength
     * 4 give lookUpTable_4[i][j]. A value missing from its list, or any other strength, shows "-".
     * Any exception is only logged and leaves the text unchanged.
     */
    public void fusionRateCalc() {
        try {
            strength = getSharedStrength(); // Gets the uses' current strength
            Log.d("srrength", String.valueOf(getSharedStrength()));
            int weightIndex = weightValueList.indexOf(weight); // Index of lookup table for current weight
            int doseIndex = doseValueList.indexOf(dose); // Index of lookup table for current dose
            String fusionRate = "-"; // Clearing last calculated value

            if (weightIndex > -1 && doseIndex > -1) { // If both values are found in the lookup table
                // Choosing which table to use based on strength
                if (strength == 4) {
                    fusionRate = Constants.lookUpTable_4[weightIndex][doseIndex];
                }
                if (strength == 8) {
                    fusionRate = Constants.lookUpTable_8[weightIndex][doseIndex];
                }
            }

            this.fusionRate.setText(fusionRate);

        }
        catch (Exception e){
            Log.e("fusionRateCalc", "fusionRateCalc Exception: " + e );
        }
    }
    /**
     * Has the signature of a View click handler and starts HelpActivity with request code 0.
     */
    public void goHelp(View view) {
        Intent startHelpActivity = new Intent(getApplicationContext(), HelpActivity.class);
        startActivityForResult(startHelpActivity, 0);

    }
    /**
     * Hands nine document addresses, eight marked by language code plus one more, to a single
     * DownloadPDFTask execute call together with this activity and the application.
     */
    private void downloadSPCandPI() {
        String[] files = {
                // Change url for each file you download
                "https://www.ema.europa.eu/docs/en_GB/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",       //en
                "https://www.ema.europa.eu/docs/da_DK/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",       //da
                "https://www.ema.europa.eu/docs/fi_FI/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",       //fi
                "https://www.ema.europa.eu/docs/es_ES/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",       //es
                "https://www.ema.europa.eu/docs/it_IT/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",       //it
                "https://www.ema.europa.eu/docs/pt_PT/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",       //pt
                "https://www.ema.europa.eu/docs/sv_SE/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",       //sv
                "https://www.ema.europa.eu/docs/no_NO/document_library/EPAR_-_Product_Information/human/002268/WC500115631.pdf",       //no
                "https://downloads.example/dexdorpi/pi.pdf"
        };

        new DownloadPDFTask(MainActivity.this, getApplication()).execute(files);
    }

    }
