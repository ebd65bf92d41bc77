package timon.group.dict.model;

/**
 * A dotted version string such as "1.2.10". compareTo compares part by part as numbers, so
 * "1.10" is newer than "1.9". A missing part counts as 0 ("1.2" equals "1.2.0"), and so does a
 * part with no digits, so an empty version is the oldest.
 */
public class Version implements Comparable<Version> {
    private String version;

    public Version(String version) {
        this.version = version;
    }

    @Override
    public int compareTo(Version that) {
        String[] thisParts = this.version.split("\\.");
        String[] thatParts = that.version.split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            long thisPart = i < thisParts.length ? toNumber(thisParts[i]) : 0;
            long thatPart = i < thatParts.length ? toNumber(thatParts[i]) : 0;
            if (thisPart != thatPart) {
                return thisPart < thatPart ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
