/*
 * Static helpers that list, delete, modify and add annotations on an OFD page, and build image
 * watermark annotations. Each page operation first obtains the page's annotation operator through
 * page.operator(OFDAnnotation.class) and then delegates to it. newImageMark only builds the
 * annotation; it reaches a page only when it is then passed to add.
 */
package com.dorvador.ofd.render.util;

import android.util.Log;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.gu.OFDImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * 注释相关操作，添加，修改，删除，列表
 */
public class Annotations {

    /**
     * 获取页面注释
     * @param page 页面
     * @param annotType 注释类型，小于0时返回所有注释
     * @return 注释列表
     */
    public static List<OFDAnnotation> list(OFDocument.OFDPage page, final int annotType) {
        Operator.Annot operator = (Operator.Annot) page.operator(OFDAnnotation.class);
        // Any negative annotType, e.g. -1, returns every annotation; otherwise only those of that
        // type are returned.
        if(annotType < 0) {
            return operator.list();
        }
        return operator.list(annotType);
    }

    public static List<OFDAnnotation> links(OFDocument.OFDPage page) {
        // Shorthand for list with TYPE_LINK, returning only link annotations.
        return list(page, OFDAnnotation.TYPE_LINK);
    }

    /**
     * 删除OFD文档指定页面的注释
     * @param page 页面
     * @param id 注释id
     * @return 是否删除成功
     */
    public static boolean delete(OFDocument.OFDPage page, String id) {
        Operator operator = page.operator(OFDAnnotation.class);
        List<OFDAnnotation> annotations = operator.list();
        if(null != annotations) {
            for(OFDAnnotation annotation : annotations) {
                // Removes only the first annotation whose id matches and stops there; id must not
                // be null because equals is called on it.
                if(id.equals(annotation.getId())) {
                    operator.delete(annotation);
                    return true;
                }
            }
        }
        Log.i("test","OFDAnnotation {} not exists" + id);
        return false;
    }

    /**
     * 修改OFD页面注释
     *
     * @param page 页面
     * @param ofdAnn 注释
     */
    public static void modify(OFDocument.OFDPage page, OFDAnnotation ofdAnn ) {
        Operator operator = page.operator(OFDAnnotation.class);
        operator.modify(ofdAnn);

    }

    /**
     * 添加OFD页面注释
     *
     * @param page 页面
     * @param ofdAnn 注释
     */
    public static void add(OFDocument.OFDPage page, OFDAnnotation ofdAnn) {
        Operator operator = page.operator(OFDAnnotation.class);
        operator.add(ofdAnn);
    }

    /**
     * 创建图片水印注释
     *
     * @param is 图片数据流，读取后关闭
     * @param boundary 图片区域
     * @param format 图片格式
     * @param parameter 注释参数，可为null
     * @return OFDAnnotation
     * @throws IOException 读取图片数据失败
     */
    public static OFDAnnotation newImageMark(InputStream is, OFDRect boundary, String format, Map<String, String> parameter)
            throws IOException {
        OFDImage ofdImage = new OFDImage();
        ofdImage.setFormat(format);
        ofdImage.setBoundary(boundary);
        try {
            // The stream is read fully into memory and closed in finally even when reading throws,
            // so the caller must not reuse it.
            byte[] data = IOUtils.toByteArray(is);
            ofdImage.setImage(data);
        } finally {
            IOUtils.closeQuietly(is);
        }

        OFDAnnotation anno = new OFDAnnotation();
        anno.setType(OFDAnnotation.TYPE_WATERMARK);
        anno.setAppearance(ofdImage);
        // A null parameter map leaves the annotation's parameters as they were.
        if (null != parameter) {
            anno.setParameter(parameter);
        }
        return anno;
    }
}
