/*
 * Wraps a rating period string and turns it into display text: "now" becomes a localized string
 * resource, a value containing a hyphen is reformatted as month and year, and anything else is
 * returned unchanged.
 */
package ru.galrivik.franchising.models;

import android.content.Context;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.tools.Tools;

public class RatingYear implements Serializable {
    private String year;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
    /**
     * year must be non-null, since only the "now" check tolerates null and year.contains would
     * throw.
     */
    public String getYearForRating(Context ctx){
        if("now".equals(year))
            return ctx.getString(R.string.rating_today);
        else if(year.contains("-")){
            // Parses MM-yyyy and formats with LLL, the stand-alone abbreviated month, in the
            // current locale; for example "03-2020" becomes "Mar 2020" under an English locale.
            SimpleDateFormat inputDateFormat=new SimpleDateFormat("MM-yyyy", Tools.getCurrentLocale(ctx));
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("LLL yyyy", Tools.getCurrentLocale(ctx));
            try {
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(inputDateFormat.parse(year));
                return outputDateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                // Text that fails to parse as MM-yyyy is shown as stored.
                return year;
            }
        }else
            return year;
    }
}
