// Stands in for the ID-card checker com.lidroid.xutils.CheckIdCard (own code, called members only):
// checks a mainland resident ID card (15 or 18 characters) and reads sex and birth date from it.
package com.lidroid.xutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckIdCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 身份证上的性别（"男"/"女"）和出生日期（yyyy-MM-dd） */
    public static class People {
        private final String sex;
        private final String birth;

        People(String sex, String birth) {
            this.sex = sex;
            this.birth = birth;
        }

        public String getSex() {
            return sex;
        }

        public String getBirth() {
            return birth;
        }
    }

    /** 有效时返回空串，否则返回错误说明 */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        String id = idCard.toUpperCase();
        if (!(id.length() == 15 ? id.matches("\\d{15}") : id.matches("\\d{17}[0-9X]"))) {
            return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        Date birth = birthDate(id);
        if (birth == null) {
            return "身份证生日无效";
        }
        if (birth.after(new Date()) || birth.before(parse("19000101"))) {
            return "身份证生日不在有效范围";
        }
        if (id.length() == 18 && id.charAt(17) != checkCode(id)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }

    /** 号码有效时返回其中的性别和生日，否则返回 null */
    public static People getPeople(String idCard) {
        if (!"".equals(IDCardValidate(idCard))) {
            return null;
        }
        String id = idCard.toUpperCase();
        int sexDigit = id.charAt(id.length() == 18 ? 16 : 14) - '0';
        return new People(sexDigit % 2 == 1 ? "男" : "女", new SimpleDateFormat("yyyy-MM-dd").format(birthDate(id)));
    }

    private static char checkCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11);
    }

    /** 18 位取第 7-14 位，15 位取第 7-12 位并补 19 */
    private static Date birthDate(String id) {
        return parse(id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12));
    }

    private static Date parse(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(yyyyMMdd);
        } catch (ParseException e) {
            return null;
        }
    }
}
