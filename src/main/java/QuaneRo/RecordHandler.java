/*
 * Receives records as callbacks: a stream start; text, named, range and binary values per column;
 * column flushes; and the end of each result set.
 */
package QuaneRo;

public interface RecordHandler extends ValueHandler {

    void onStreamStart(String streamName, 
        boolean isNameInternal, long sacsId, String streamGuid);
    
    void onEnd(int resultSetIndex);

    void onTextValue(int columnIndex, String textValue);

    void onNamedValue(int columnIndex, String columnName, String textValue);

    void onRangeValue(int ss, long autoGrowColumn,
            long blockNumber, int rangeSize);

    void onFlush(int columnIndex);

    void onBinaryValue(int ordinal, long valueLength,
            int segmentLength, byte[] binaryValue);
}
