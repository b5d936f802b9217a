/*
 * Abstract base for a rendering engine bound to one OFD file, opened once during construction. The
 * int passed to info selects what is returned: a page index for page info, PAGE_NONE (-1) for
 * document info, or INFO_PERM (-2) for permissions, as OFDocument uses them.
 */
package com.dorvador.ofd.render;

import com.dorvador.ofd.render.model.OFDGraphUnit;
import com.dorvador.ofd.render.model.OFDTextLine;

import java.io.Closeable;
import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class RenderBackend implements Closeable {
    protected static final int INFO_PERM = -2;
    public static final int PAGE_NONE = -1;

    public static final int OPERATE_ADD = 1;
    public static final int OPERATE_MODIFY = 2;
    public static final int OPERATE_DELETE = 3;
    public static final int OPERATE_VERIFY = 4;

    /**
     * Search options are distinct bits, so they combine by OR; case sensitive plus whole word is 1
     * | 2 = 3.
     */
    static final int SEARCH_CASE_SENSITIVE = 1;
    static final int SEARCH_WHOLE_WORD = 2;
    static final int SEARCH_SBC_SENSITIVE = 4;
    static final int SEARCH_NEIGHBOR = 8;

    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";

    protected boolean opened;
    protected final File ofd;

    /**
     * postConstruct and open run from this constructor, before a subclass's own field initializers
     * and constructor body. Overrides therefore must not rely on subclass fields being set. open's
     * result is stored in opened.
     */
    protected RenderBackend(File ofd) throws RenderException{
        this.ofd = ofd;

        postConstruct();
        opened = open();
    }

    protected void postConstruct() {

    }

    protected abstract boolean open()throws RenderException;

    public abstract void background(int color);

    public abstract <T> List<T> list(Class<T> clz, int page, Object condition);

    public <T> List<T> list(Class<T> clz, int page) {
        return list(clz, page, null);
    }

    public abstract boolean operate(int operate, int page, Object value);

    public abstract OFDGraphUnit findByID(int page, String id);

    public abstract List<OFDTextLine> select(int page, float x, float y, float width, float height);

    public abstract List<OFDGraphUnit> listUnit(int page, int subType);

    public abstract List<OFDTextLine> search(String text, int startPage, int endPage, int index, int flag);

    public abstract byte[] render(int page, float x, float y, float width, float height, float dpi) throws RenderException;

    public abstract boolean render(int page, File image, String type, float x, float y, float width, float height, float dpi) throws RenderException;

    public abstract int count();

    public abstract boolean delete(int page);

    public abstract Map<String, Object> info(int type);

    public abstract boolean save(File dest);

    public abstract boolean export(String type, File dest);

    @Override
    public abstract void close();
}
