/*
 * Loads the whole data file into a little-endian buffer, once per path, and answers number
 * look-ups from it. Get takes the first seven digits and binary-searches the sorted index for that
 * prefix. It then reads the record the entry points to and appends the carrier named by the
 * entry's card type. GetInfo trims that result to province and city.
 */
package io.dcloud.uniplugin;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Number-area look-up over a data file in the phone.dat layout: a 4-byte version, the
 * little-endian offset of the index, the records "province|city|zip|areacode" each ended by a
 * 0 byte, then 9-byte index entries sorted by seven-digit prefix (prefix, record offset, card type).
 */
public class PhoneSearchBest {
    private static final int INDEX_ENTRY_SIZE = 9;
    /**
     * Indexed by the entry's card type; type 0 and any out-of-range type give an empty carrier.
     */
    private static final String[] CARRIERS = {"", "中国移动", "中国联通", "中国电信", "中国电信虚拟运营商",
            "中国联通虚拟运营商", "中国移动虚拟运营商"};

    private static PhoneSearchBest instance;

    private final String path;
    private final ByteBuffer data;
    private final int indexOffset;
    private final int indexCount;

    private PhoneSearchBest(String path) throws IOException {
        this.path = path;
        data = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
        indexOffset = data.getInt(4);
        // Everything from indexOffset to the end is index; for example, a 10,000-byte file with
        // the index at 9,100 holds (10000 - 9100) / 9 = 100 entries.
        indexCount = (data.capacity() - indexOffset) / INDEX_ENTRY_SIZE;
    }

    public static synchronized PhoneSearchBest getInstance(Context context, String path) throws IOException {
        // A different path replaces the cached instance, so switching files reloads the whole
        // file.
        if (instance == null || !instance.path.equals(path)) {
            instance = new PhoneSearchBest(path);
        }
        return instance;
    }

    /**
     * @return "province|city|zip|areacode|carrier", or null when the number's prefix is not in the file
     * @throws IllegalArgumentException when the number does not begin with seven digits
     */
    public String Get(String number) {
        if (number == null || !number.matches("\\d{7}.*")) {
            throw new IllegalArgumentException("not a phone number: " + number);
        }
        // For 13800138000 the prefix searched is the int 1380013.
        int entry = find(Integer.parseInt(number.substring(0, 7)));
        if (entry < 0) {
            return null;
        }
        // data.get returns a signed byte, so types above 127 read as negative and fall to the
        // empty carrier.
        int type = data.get(entry + 8);
        String carrier = type > 0 && type < CARRIERS.length ? CARRIERS[type] : "";
        return readRecord(data.getInt(entry + 4)) + "|" + carrier;
    }

    /**
     * @return "province city" for a list row, or null when the number has no known area
     */
    public String GetInfo(String number) {
        // Numbers that fail the seven-digit test return null here instead of the exception Get
        // would throw.
        String area = number != null && number.matches("\\d{7}.*") ? Get(number) : null;
        if (area == null) {
            return null;
        }
        String[] fields = area.split("\\|");
        return fields[0] + " " + fields[1];
    }

    private int find(int prefix) {
        int low = 0;
        int high = indexCount - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int entry = indexOffset + mid * INDEX_ENTRY_SIZE;
            int value = data.getInt(entry);
            if (value < prefix) {
                low = mid + 1;
            } else if (value > prefix) {
                high = mid - 1;
            } else {
                return entry;
            }
        }
        return -1;
    }

    private String readRecord(int offset) {
        int end = offset;
        while (data.get(end) != 0) {
            end++;
        }
        // The record is read straight from the backing array, which starts at offset 0 because the
        // buffer wraps the whole file.
        return new String(data.array(), offset, end - offset, StandardCharsets.UTF_8);
    }
}
