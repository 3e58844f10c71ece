package com.peldavan.mediaplayer;

import com.peldavan.mediaplayer.utils.SDUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一条字幕轨道：解析 .srt 字幕文件，并按播放时间查找当前字幕。
 * An .srt file is a list of blocks separated by blank lines, e.g.
 * <pre>
 * 1
 * 00:00:01,000 --> 00:00:04,500
 * 第一行
 * 第二行
 * </pre>
 * A block starts at its time line, so the index line is not needed. The lines of a block are
 * joined with "&lt;br&gt;" because the player shows the caption through Html.fromHtml.
 */
public class SrtObject {

    // 起止时间行，毫秒前可以是逗号或点
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    private List<SrtItem> srtList = new ArrayList<>();
    private boolean isTrackReady = false;

    public SrtObject() {
    }

    /**
     * 解析字幕文件，替换之前解析的内容。
     * The file is found the same way VideoUtils stores a downloaded track, through
     * SDUtils.getSDFile(parentPath, fileName). A missing or unreadable file leaves the track not
     * ready.
     *
     * @param parentPath 字幕目录（VideoUtils.getTraceParentPath）
     * @param fileName   字幕文件名（VideoUtils.getTraceFileName）
     */
    public void analyseSrtFile(String parentPath, String fileName) {
        isTrackReady = false;
        srtList = new ArrayList<>();
        File file = SDUtils.getSDFile(parentPath, fileName);
        if (file == null || !file.isFile()) {
            return;
        }
        List<SrtItem> list = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            SrtItem item = null;
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A UTF-8 BOM may lead the first line.
                line = line.replace("\uFEFF", "").trim();
                Matcher matcher = TIME_LINE.matcher(line);
                if (matcher.find()) {
                    addItem(list, item, text);
                    item = new SrtItem(getMillis(matcher, 1), getMillis(matcher, 5));
                } else if (line.length() == 0) {
                    // 空行结束一条字幕；下一条的序号行在 item 为 null 时被跳过
                    addItem(list, item, text);
                    item = null;
                } else if (item != null) {
                    if (text.length() > 0) {
                        text.append("<br>");
                    }
                    text.append(line);
                }
            }
            addItem(list, item, text);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Collections.sort(list, new Comparator<SrtItem>() {
            @Override
            public int compare(SrtItem lhs, SrtItem rhs) {
                return lhs.start < rhs.start ? -1 : (lhs.start == rhs.start ? 0 : 1);
            }
        });
        srtList = list;
        isTrackReady = !list.isEmpty();
    }

    /**
     * 字幕是否已解析完成，可以显示
     */
    public boolean isTrackReady() {
        return isTrackReady;
    }

    /**
     * 查找某一播放时间的字幕。
     * Returns the text of the last block that starts at or before position, if position is not
     * past its end; otherwise "" (no caption at that time).
     *
     * @param position 播放位置，单位毫秒
     */
    public String findSrt(long position) {
        List<SrtItem> list = srtList;
        int low = 0;
        int high = list.size() - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (list.get(mid).start <= position) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        if (found >= 0 && position <= list.get(found).end) {
            return list.get(found).text;
        }
        return "";
    }

    private static void addItem(List<SrtItem> list, SrtItem item, StringBuilder text) {
        if (item != null && text.length() > 0) {
            item.text = text.toString();
            list.add(item);
        }
        text.setLength(0);
    }

    /**
     * Reads hours, minutes, seconds and the fraction from four groups starting at group. The
     * fraction is read as decimal digits, so "5" is 500 ms and "050" is 50 ms.
     */
    private static long getMillis(Matcher matcher, int group) {
        long hour = Long.parseLong(matcher.group(group));
        long minute = Long.parseLong(matcher.group(group + 1));
        long second = Long.parseLong(matcher.group(group + 2));
        String fraction = matcher.group(group + 3);
        long millis = Long.parseLong(fraction);
        for (int i = fraction.length(); i < 3; i++) {
            millis *= 10;
        }
        return ((hour * 60 + minute) * 60 + second) * 1000 + millis;
    }

    /**
     * 一条字幕：起止时间（毫秒）和文字
     */
    private static class SrtItem {
        long start;
        long end;
        String text;

        SrtItem(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
