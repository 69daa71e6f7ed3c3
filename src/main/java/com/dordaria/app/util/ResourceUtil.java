/*
 * Maps material types and file extensions to drawable resource ids for icons. Two lookup tables
 * are filled once in the static initializer and only read afterwards. One is keyed by the integer
 * value of each Resource constant and serves both getIcon overloads; the other is keyed by
 * extension string and serves getFileIcon.
 */
package com.dordaria.app.util;

import com.dordaria.app.R;
import com.sdk.bean.resource.Material;
import com.sdk.type.Resource;

import java.util.HashMap;
import java.util.Map;

public class ResourceUtil {
    private static final int[] ICON_FILES = {R.drawable.message_file_icon_dir,R.drawable.message_file_icon_pdf,
            R.drawable.message_file_icon_doc,R.drawable.message_file_icon_xls,R.drawable.message_file_icon_ppt,R.drawable.message_file_icon_pic,R.drawable.message_file_icon_video,R.drawable.message_file_icon_dir};

    /**
     * Keys are lowercase extensions without a dot, and HashMap lookup is case-sensitive, so "PDF"
     * or ".pdf" finds nothing.
     */
    private static Map<String, Integer> ICON_FILE_MAPS = new HashMap<>();

    private static Map<Integer, Integer> ICON_MATERIAL_MAPS;


    static {
        ICON_FILE_MAPS.put("pdf", R.drawable.message_file_icon_pdf);
        ICON_FILE_MAPS.put("doc", R.drawable.message_file_icon_doc);
        // Old and new Office extensions share one icon, so doc and docx both give the doc
        // drawable.
        ICON_FILE_MAPS.put("docx", R.drawable.message_file_icon_doc);
        ICON_FILE_MAPS.put("xls", R.drawable.message_file_icon_xls);
        ICON_FILE_MAPS.put("xlsx", R.drawable.message_file_icon_xls);
        ICON_FILE_MAPS.put("ppt", R.drawable.message_file_icon_ppt);
        ICON_FILE_MAPS.put("pptx", R.drawable.message_file_icon_ppt);
        ICON_FILE_MAPS.put("png", R.drawable.message_file_icon_pic);
        ICON_FILE_MAPS.put("jpg", R.drawable.message_file_icon_pic);
        ICON_FILE_MAPS.put("jpeg", R.drawable.message_file_icon_pic);
        ICON_FILE_MAPS.put("mp4", R.drawable.message_file_icon_video);
        ICON_FILE_MAPS.put("zip", R.drawable.message_file_icon_zip);


        ICON_MATERIAL_MAPS = new HashMap<>();

        ICON_MATERIAL_MAPS.put(Resource.PRODUCT.getValue(), R.drawable.ic_add_product);
        ICON_MATERIAL_MAPS.put(Resource.ARTICLE.getValue(), R.drawable.ic_add_article);
        ICON_MATERIAL_MAPS.put(Resource.POSTER.getValue(), R.drawable.ic_add_poster);
        ICON_MATERIAL_MAPS.put(Resource.VIDEO.getValue(), R.drawable.ic_add_video);
        ICON_MATERIAL_MAPS.put(Resource.FILE.getValue(), R.drawable.ic_add_file);
        ICON_MATERIAL_MAPS.put(Resource.CIRCLE_FRIEND.getValue(), R.drawable.ic_add_9pic);
        ICON_MATERIAL_MAPS.put(Resource.BROCHURE.getValue(), R.drawable.ic_add_brochure);
        ICON_MATERIAL_MAPS.put(Resource.SERVICE.getValue(), R.drawable.ic_add_service);
        ICON_MATERIAL_MAPS.put(Resource.COMPANY_SOLUTION.getValue(), R.drawable.ic_add_solution);
        // This entry is added after the Resource entries, so if any of them also has the value 0,
        // this task icon replaces it.
        ICON_MATERIAL_MAPS.put(0, R.drawable.ic_add_task);
    }

    /**
     * 获取图标
     */
    public static int getIcon(Material material) {
        // A null material falls back to the article icon. A non-null one must have a mapped type,
        // because a missing key gives null and unboxing it to int throws NullPointerException.
        if (material == null) return R.drawable.ic_add_article;
        return ICON_MATERIAL_MAPS.get(material.getType());
    }

    public static int getIcon(int type) {
        // The same unboxing rule applies: an unmapped type throws NullPointerException instead of
        // returning a default.
        return ICON_MATERIAL_MAPS.get(type);
    }

    public static Integer getFileIcon(String extension){
        // Returns null for unknown extensions, so callers need their own default icon; no case
        // folding or dot stripping is done.
        return ICON_FILE_MAPS.get(extension);
    }
}
