// Stands in for the xUtils collection helper com.lidroid.xutils.util.CollectionUtils (own code, called members only).
package com.lidroid.xutils.util;

import java.util.Collection;

public class CollectionUtils {

    /** 非 null 且至少有一个元素 */
    public static boolean isValid(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
