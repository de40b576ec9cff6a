/*
 * Reads and writes a flat XML form of fault-code entries under an OBDErrorCode root element.
 * Parsing walks pull-parser events and returns the text of the first element whose tag name
 * matches a requested key. Serializing writes each entity as an element named by its id, with its
 * name as the element's text.
 */
package com.torderix.yunshankeji.util;

import android.util.Log;
import android.util.Xml;

import com.torderix.yunshankeji.entity.FaultCodeEntity;
import com.torderix.yunshankeji.util.utilmap.BookParser;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PULLBookParser implements BookParser {
    /**
     * Returns the first text found directly under a start tag named str, skipping text that is the
     * literal string "null". If no tag matches, or every match has no usable text, it reaches
     * END_DOCUMENT and returns null. For example, <OBDErrorCode><P0100>abc</P0100></OBDErrorCode>
     * with str "P0100" returns "abc". A FaultCodeEntity is created at each OBDErrorCode tag, so a
     * matching tag must come after that root.
     */
    @Override
    public String parse(InputStream is, String str) throws Exception {
        String books = null;
        FaultCodeEntity book = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        // 有了pull的对象了，就要开始解析了
        int event = parser.getEventType(); // 获取初始的事件
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("OBDErrorCode")) {
                        book = new FaultCodeEntity();
                        Log.i("FaultCode", " XmlPullParser.START_TAG:" + parser.getName());
                    } else if (parser.getName().equals(str)) {
                        // Moves to the element's content. For an empty element the next event is
                        // END_TAG, getText is null, and the search goes on.
                        parser.next();
                        if (parser.getText() != null && !parser.getText().equals("null")) {
                            book.setName(parser.getText());
                            books = parser.getText();
                            Log.i("FaultCode", "START_TAG2:" + parser.getText());
                            Log.i("FaultCode", "START_TAG1:" + parser.getName());
                            Log.i("FaultCode", "START_TAG3:" + books);
                            return books;
                        }
                    }
                    break;
            }

            event = parser.next();
        }
        return books;
    }

    /**
     * Produces a UTF-8 document marked standalone. Each id becomes a tag name, so ids must be
     * non-null valid XML names. Names are written as escaped text, so an entity with id P0100 and
     * name abc yields <P0100>abc</P0100>.
     */
    @Override
    public String serialize(List<FaultCodeEntity> booklist) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // <?xml version="1.0" encoding="UTF-8" standalone="yes" />
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "OBDErrorCode");
        for (FaultCodeEntity book : booklist) {
            // 以id作为标签名，name作为内容
            serializer.startTag("", book.getId());
            serializer.text(book.getName());
            serializer.endTag("", book.getId());
        }
        serializer.endTag("", "OBDErrorCode");
        serializer.endDocument();
        return writer.toString();
    }
}
