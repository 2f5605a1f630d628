/*
 * Formats dates and R-prefixed amounts for display. It also converts a list of extras references
 * to and from a JSON object keyed by "OptionExtrasRef", so arrayToString output read back by
 * stringToArray gives the same strings.
 */
package za.co.garrovik.android.phone.helper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringFormatter {

    /**
     * Indexed from zero, so date(5, 2, 2021) gives "5 Mar 2021"; a month outside 0 to 11 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May",
            "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec",};

    public static String strSeparator = "__,__";


    public static String date(int day, int month, int year) {
        return String.format("%s %s %s", day, MONTHS[month], year);
    }

    public static String decimalFormat(Double amount) {
        // Puts R in front and always shows two decimals, so 1234.5 prints "R1234.50" and 0.5
        // prints "R.50", because # requires no leading zero.
        DecimalFormat decimalFormat = new DecimalFormat("R#.00");
        return decimalFormat.format(amount);
    }

    /**
     * Helper method to format arraylist into a JSON string under "OptionExtrasRef"
     */
    public static String arrayToString(ArrayList<String> extras )
    {
        // Returned as is if building the JSON fails, so callers get an empty string rather than
        // null.
        String extrasString = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OptionExtrasRef", new JSONArray(extras));

            extrasString =   jsonObject.toString();

        } catch (JSONException e){
            e.printStackTrace();
        }

       return extrasString;
    }

    /**
     * Helper method to read the "OptionExtrasRef" array of a JSON string into an arraylist
     */
    public static ArrayList<String> stringToArray(String extraString)
    {
        JSONObject jObject;
        JSONArray jArray;
        // Stays empty when the input is not valid JSON or has no OptionExtrasRef array; each
        // element is added through its toString.
        ArrayList<String> extrasRefs = new ArrayList<>();

        try {
            jObject = new JSONObject(extraString);
            jArray =  jObject.optJSONArray("OptionExtrasRef");
            if (jArray != null) {
                for (int i=0;i<jArray.length();i++) {
                    extrasRefs.add(jArray.get(i).toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extrasRefs;
    }
}
