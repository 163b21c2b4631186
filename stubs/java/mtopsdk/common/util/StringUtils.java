// Stand-in for the Alibaba mtop SDK's mtopsdk.common.util.StringUtils.
package mtopsdk.common.util;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
