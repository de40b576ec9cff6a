/*
 * Contract for converting fault-code data: parse reads a stream for a given type into a String,
 * and serialize renders FaultCodeEntity lists as a String.
 */
package com.torderix.yunshankeji.util.utilmap;

import com.torderix.yunshankeji.entity.FaultCodeEntity;

import java.io.InputStream;
import java.util.List;

public interface BookParser {
    public abstract String parse(InputStream in,String type)
            throws Exception;

    public abstract String serialize(List<FaultCodeEntity> books)
            throws Exception;
}
