package com.velrodex.easy.miaoxin.entities;

import java.util.List;
import java.util.Map;

/**
 * Answer of getTongzhi: the announcements, each with title, content and time.
 */
public class NewsBean {
    private List<Map<String, String>> info;
}
