/*
 * Shortens version strings to a given number of dot-separated parts.
 */
package unnamed;

public final class VersionUtil {

    /**
     * Keeps the leading run of digits and dots, then joins the first count parts. E.g. "4.4.2-rc1"
     * with count 2 keeps "4.4.2" and returns "4.4", while a string starting with a letter returns
     * "".
     */
    public static String truncateVersion(final String orgVersion, final int count) {
        String ver = "";

        for (int i = 0; i < orgVersion.length(); i++) {
            String subver = orgVersion.substring(i, i + 1);

            if (".".equals(subver) || isNumeric(subver)) {
                ver += subver;
            } else {
                break;
            }
        }

        String[] splitVer = ver.split("\\.");
        ver = "";

        for (int i = 0; i < splitVer.length; i++) {
            if (i < count) {
                if (i != 0) {
                    ver += ".";
                }

                ver += splitVer[i];
            }
        }

        return ver;
    }

    private static boolean isNumeric(final String num) {
        try {
            Double.parseDouble(num);
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }
}
