/*
 * Fetches the body of a URL as one string with a blocking read. It also holds two fixed endpoint
 * strings, an empty constructor and an empty generic method.
 */
package com.torderix.yunshankeji.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class HttpUrlHelper {


    public static final String URL_HOME_Adv1 = "http://192.168.1.223:8088/banner/2?size=5";
    public static final String URL_SEARCH_KEY = "http://192.168.1.223:8088/search/?";

    public HttpUrlHelper() {

    }

    public <T> void dop() {
    }

    /**
     * Reads the response line by line using the platform default charset and joins the lines with
     * no separator, so line breaks in the body are dropped. On any IOException, including a
     * malformed URL, it prints the stack trace and returns null, so callers must handle null.
     */
    public static String reqHttp(String httpUrl) {

        try {
            URL url = new URL(httpUrl);
            InputStream inputStream = url.openStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String oneLine = null;
                StringBuffer stringBuffer = new StringBuffer();
                while ((oneLine = bufferedReader.readLine()) != null) {
                    stringBuffer.append(oneLine);
                }
                return stringBuffer.toString();
            } finally {
                // Closing the reader also closes the stream that openStream returned.
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
