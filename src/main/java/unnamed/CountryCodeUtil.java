package unnamed;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/** Calling codes of the regions, from libphonenumber's metadata. */
public final class CountryCodeUtil {
    private CountryCodeUtil() {
    }

    /** "+86" for "CN"; the code of China when the region is unknown. */
    public static String getAreaCode(String countryIso) {
        // libphonenumber gives 0 for an unknown or invalid region.
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso);
        // "US" gives "+1". A result of 0 falls back to 86.
        return "+" + (code == 0 ? 86 : code);
    }
}
