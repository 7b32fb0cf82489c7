/*
 * Wraps Gson for serializing and parsing, turning failures into an empty string or null instead of
 * an exception.
 */
package app.device2;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * 用Object转Json
     *
     * @param object 要转json的对象
     * @param type   类型
     * @return json字符串
     */
    public static String toJson(Object object, int type) {
        if (object == null) {
            return "";
        }
        try {
            // Type 1 keeps Java field names; type 2 upper-cases the first letter, so userName
            // becomes UserName; any other type, like a null object, yields an empty string.
            if (type == 1) {
                Gson gson = new Gson();
                return gson.toJson(object);
            } else if (type == 2) {
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                return gson.toJson(object);
            }
        } catch (Exception ex) {
        }
        return "";
    }


    /***
     * Json转对象，失败时返回 null
     */

    public static <T> T fromJson(String model, Type t) {
        try {
            Gson gson = new Gson();
            // A null or empty input also yields null, since Gson parses it to null.
            return gson.fromJson(model, t);
        } catch (Exception ex) {
        }
        return null;
    }



}
