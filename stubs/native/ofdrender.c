/*
 * Stand-in for the vendor's native OFD renderer (libofdrender), which cannot be had.
 * It gives com.dorvador.ofd.render.impl.NativeRender its JNI methods with plain behaviour:
 * - Open refuses a file that is not a zip (no end-of-central-directory record); the page count
 *   is the number of Doc_N/Pages/Page_N/Content.xml entries in the zip's central directory;
 * - every page is A4, 210 x 297 mm;
 * - a render answers white pixels of the size asked for (millimetres times dpi / 25.4): raw
 *   bytes for RenderPage (width, height, then RGBA ints, big-endian), a PNG, JPEG or BMP file
 *   for RenderPageTo (webp answers render failure);
 * - document info and permissions answer empty maps; lists, searches and selections answer
 *   empty lists; find answers nothing;
 * - deleting a page drops it from the count, as the real renderer does;
 * - other operations (annotate, save, export, image processing) answer failure.
 * Answers go back through NativeRender's DataReply/NewList/NewMap/PutToMap before the call
 * returns, as the real renderer does. Per-document state is kept behind NativeRender.rid.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define RET_ERROR 0
#define RET_OK 1
#define RET_DOC 2
#define RET_PAGE 3
#define RET_RENDER 4

#define TYPE_SEARCH 1
#define TYPE_PAGE_INFO 6
#define TYPE_RENDER 7
#define TYPE_SELECT 8
#define TYPE_FIND 9
#define TYPE_LIST_GU 11
#define TYPE_PERMISSION 13

#define PAGE_W 210.0f
#define PAGE_H 297.0f

struct doc {
    int pages;
};

/* ---------------------------------------------------------------- zip */

static unsigned u16(const unsigned char *p) { return p[0] | (p[1] << 8); }
static unsigned long u32(const unsigned char *p) { return u16(p) | ((unsigned long) u16(p + 2) << 16); }

static int lit(const char *s, size_t n, size_t *i, const char *w) {
    size_t l = strlen(w);
    if (*i + l > n || memcmp(s + *i, w, l) != 0) return 0;
    *i += l;
    return 1;
}

static int digits(const char *s, size_t n, size_t *i) {
    size_t start = *i;
    while (*i < n && s[*i] >= '0' && s[*i] <= '9') (*i)++;
    return *i > start;
}

/* Doc_N/Pages/Page_N/Content.xml */
static int is_page(const char *s, size_t n) {
    size_t i = 0;
    return lit(s, n, &i, "Doc_") && digits(s, n, &i) && lit(s, n, &i, "/Pages/Page_")
           && digits(s, n, &i) && lit(s, n, &i, "/Content.xml") && i == n;
}

/* Page entries in the zip's central directory, or -1 when the file is not a zip. */
static int count_pages(const char *path) {
    FILE *f = fopen(path, "rb");
    long size, tail, eocd = -1, i;
    unsigned char *buf = NULL;
    int pages = -1;
    if (!f) return -1;
    if (fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) < 22) goto done;
    tail = size < 65557 ? size : 65557;
    buf = malloc(tail);
    if (!buf || fseek(f, size - tail, SEEK_SET) != 0 || fread(buf, 1, tail, f) != (size_t) tail) goto done;
    for (i = tail - 22; i >= 0; i--) {
        if (u32(buf + i) == 0x06054b50UL) { eocd = i; break; }
    }
    if (eocd < 0) goto done;
    {
        unsigned total = u16(buf + eocd + 10);
        unsigned long cdsize = u32(buf + eocd + 12), cdoff = u32(buf + eocd + 16), p = 0, n;
        unsigned char *cd;
        if (cdoff + cdsize > (unsigned long) size) goto done;
        cd = malloc(cdsize + 1);
        if (!cd || fseek(f, (long) cdoff, SEEK_SET) != 0 || fread(cd, 1, cdsize, f) != cdsize) {
            free(cd);
            goto done;
        }
        pages = 0;
        for (n = 0; n < total && p + 46 <= cdsize && u32(cd + p) == 0x02014b50UL; n++) {
            unsigned nlen = u16(cd + p + 28);
            if (p + 46 + nlen > cdsize) break;
            if (is_page((const char *) cd + p + 46, nlen)) pages++;
            p += 46 + nlen + u16(cd + p + 30) + u16(cd + p + 32);
        }
        free(cd);
    }
done:
    free(buf);
    fclose(f);
    return pages;
}

/* ---------------------------------------------------------------- callbacks into NativeRender */

static jobject call(JNIEnv *env, jobject self, const char *name, const char *sig, ...) {
    va_list args;
    jobject ret;
    jclass c = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    if (!m) return NULL;
    va_start(args, sig);
    ret = (*env)->CallObjectMethodV(env, self, m, args);
    va_end(args);
    return ret;
}

static jobject new_list(JNIEnv *env, jobject self) {
    return call(env, self, "NewList", "()Ljava/util/List;");
}

static jobject new_map(JNIEnv *env, jobject self) {
    return call(env, self, "NewMap", "()Ljava/util/Map;");
}

static void put_float(JNIEnv *env, jobject self, jobject map, const char *key, float value) {
    jclass fc = (*env)->FindClass(env, "java/lang/Float");
    jmethodID of = (*env)->GetStaticMethodID(env, fc, "valueOf", "(F)Ljava/lang/Float;");
    jobject v = (*env)->CallStaticObjectMethod(env, fc, of, value);
    jstring k = (*env)->NewStringUTF(env, key);
    call(env, self, "PutToMap", "(Ljava/util/Map;Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", map, k, v);
}

/* Hands o to DataReply(page, type, o); RET_OK unless Java threw. */
static jint reply(JNIEnv *env, jobject self, jint page, jint type, jobject o) {
    call(env, self, "DataReply", "(IILjava/lang/Object;)Ljava/lang/Object;", page, type, o);
    return (*env)->ExceptionCheck(env) ? RET_ERROR : RET_OK;
}

static jfieldID rid_field(JNIEnv *env, jobject self) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "rid", "J");
}

static struct doc *doc_of(JNIEnv *env, jobject self) {
    jlong rid = (*env)->GetLongField(env, self, rid_field(env, self));
    return rid <= 0 ? NULL : (struct doc *) (intptr_t) rid;
}

static int page_ok(JNIEnv *env, jobject self, jint page) {
    struct doc *d = doc_of(env, self);
    return d && page >= 0 && page < d->pages;
}

/* ---------------------------------------------------------------- images */

/* Pixels for len millimetres from `from` (len <= 0: to the page edge at full) at dpi. */
static long pixels(float from, float len, float full, float dpi) {
    if (len <= 0) len = full - from;
    return (long) (len * dpi / 25.4f + 0.5f);
}

static uint32_t crc_update(uint32_t c, const unsigned char *b, size_t n) {
    size_t i;
    int k;
    for (i = 0; i < n; i++) {
        c ^= b[i];
        for (k = 0; k < 8; k++) c = (c & 1) ? 0xEDB88320u ^ (c >> 1) : c >> 1;
    }
    return c;
}

static void put32(FILE *f, uint32_t v) {
    unsigned char b[4] = {v >> 24, v >> 16, v >> 8, v};
    fwrite(b, 1, 4, f);
}

static void chunk(FILE *f, const char *type, const unsigned char *data, size_t n) {
    uint32_t c = crc_update(0xFFFFFFFFu, (const unsigned char *) type, 4);
    c = crc_update(c, data, n);
    put32(f, (uint32_t) n);
    fwrite(type, 1, 4, f);
    fwrite(data, 1, n, f);
    put32(f, c ^ 0xFFFFFFFFu);
}

/* 8-bit greyscale PNG, all white; the zlib stream uses stored (uncompressed) blocks. */
static int write_png(FILE *f, long w, long h) {
    size_t raw = (size_t) h * (w + 1), blocks = raw / 65535 + 1, zn = 0, off, i;
    unsigned char *z = malloc(2 + raw + 5 * blocks + 4);
    unsigned char ihdr[13] = {w >> 24, w >> 16, w >> 8, w, h >> 24, h >> 16, h >> 8, h, 8, 0, 0, 0, 0};
    uint32_t a = 1, b = 0;
    if (!z) return 0;
    z[zn++] = 0x78;
    z[zn++] = 0x01;
    for (off = 0; off < raw; ) {
        size_t len = raw - off > 65535 ? 65535 : raw - off;
        z[zn++] = off + len == raw;
        z[zn++] = len & 0xFF;
        z[zn++] = len >> 8;
        z[zn++] = ~len & 0xFF;
        z[zn++] = (~len >> 8) & 0xFF;
        for (i = 0; i < len; i++, off++) {
            unsigned char v = off % (w + 1) == 0 ? 0 : 0xFF; /* filter byte, then pixels */
            z[zn++] = v;
            a = (a + v) % 65521;
            b = (b + a) % 65521;
        }
    }
    z[zn++] = b >> 8;
    z[zn++] = b;
    z[zn++] = a >> 8;
    z[zn++] = a;
    fwrite("\x89PNG\r\n\x1a\n", 1, 8, f);
    chunk(f, "IHDR", ihdr, 13);
    chunk(f, "IDAT", z, zn);
    chunk(f, "IEND", NULL, 0);
    free(z);
    return 1;
}

static void le(unsigned char *p, uint32_t v, int n) {
    int i;
    for (i = 0; i < n; i++) p[i] = v >> (8 * i);
}

/* 24-bit BMP, all white. */
static int write_bmp(FILE *f, long w, long h) {
    uint32_t row = (uint32_t) (w * 3 + 3) & ~3u, data = row * (uint32_t) h;
    unsigned char head[54] = {'B', 'M'};
    unsigned char *line = malloc(row);
    long y;
    if (!line) return 0;
    le(head + 2, 54 + data, 4);
    le(head + 10, 54, 4);
    le(head + 14, 40, 4);
    le(head + 18, (uint32_t) w, 4);
    le(head + 22, (uint32_t) h, 4);
    le(head + 26, 1, 2);
    le(head + 28, 24, 2);
    le(head + 34, data, 4);
    fwrite(head, 1, 54, f);
    memset(line, 0xFF, row);
    for (y = 0; y < h; y++) fwrite(line, 1, row, f);
    free(line);
    return 1;
}

/* Bit writer for JPEG entropy data: 0xFF bytes get a 0x00 after them. */
struct bits {
    FILE *f;
    uint32_t acc;
    int n;
};

static void put_bits(struct bits *b, uint32_t v, int n) {
    while (n-- > 0) {
        b->acc = (b->acc << 1) | ((v >> n) & 1);
        if (++b->n == 8) {
            fputc(b->acc & 0xFF, b->f);
            if ((b->acc & 0xFF) == 0xFF) fputc(0, b->f);
            b->acc = 0;
            b->n = 0;
        }
    }
}

/*
 * Baseline greyscale JPEG, all white, quantisation 1: each 8x8 block has DC 1016 (8 x (255 - 128))
 * and no AC. Huffman tables hold just what that needs: DC category 0 as 00, category 10 as 01;
 * AC end-of-block as 0.
 */
static int write_jpg(FILE *f, long w, long h) {
    static const unsigned char head[] = {
        0xFF, 0xD8,
        0xFF, 0xDB, 0, 67, 0x00, /* 64 ones follow */
    };
    static const unsigned char dht[] = {
        0xFF, 0xC4, 0, 2 + 17 + 2 + 17 + 1,
        0x00, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00, 0x0A,
        0x10, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00,
        0xFF, 0xDA, 0, 8, 1, 1, 0x00, 0, 63, 0,
    };
    unsigned char sof[] = {0xFF, 0xC0, 0, 11, 8, h >> 8, h, w >> 8, w, 1, 1, 0x11, 0};
    struct bits b = {f, 0, 0};
    long blocks = ((w + 7) / 8) * ((h + 7) / 8), i;
    if (w > 65535 || h > 65535) return 0;
    fwrite(head, 1, sizeof head, f);
    for (i = 0; i < 64; i++) fputc(1, f);
    fwrite(sof, 1, sizeof sof, f);
    fwrite(dht, 1, sizeof dht, f);
    put_bits(&b, 1, 2);        /* DC category 10 */
    put_bits(&b, 1016, 10);
    put_bits(&b, 0, 1);        /* end of block */
    for (i = 1; i < blocks; i++) put_bits(&b, 0, 3); /* DC unchanged, end of block */
    if (b.n) put_bits(&b, 0xFF, 8 - b.n);
    fputc(0xFF, f);
    fputc(0xD9, f);
    return 1;
}

/* ---------------------------------------------------------------- JNI: class methods */

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_dorvador_ofd_render_impl_NativeRender_##name

JNI(jint, Init)(JNIEnv *env, jclass c, jstring bound) { return RET_OK; }

JNI(jint, Exit)(JNIEnv *env, jclass c) { return RET_OK; }

JNI(jint, ProcessImage)(JNIEnv *env, jclass c, jobject src, jobject dst, jint quality, jstring type) {
    return RET_ERROR;
}

/* ---------------------------------------------------------------- JNI: document */

JNI(jint, Open)(JNIEnv *env, jobject self, jstring path) {
    const char *p;
    int pages;
    struct doc *d;
    if (!path) return RET_DOC;
    p = (*env)->GetStringUTFChars(env, path, NULL);
    pages = count_pages(p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (pages < 0 || !(d = malloc(sizeof *d))) return RET_DOC;
    d->pages = pages;
    free(doc_of(env, self));
    (*env)->SetLongField(env, self, rid_field(env, self), (jlong) (intptr_t) d);
    return RET_OK;
}

JNI(jint, Close)(JNIEnv *env, jobject self) {
    free(doc_of(env, self));
    (*env)->SetLongField(env, self, rid_field(env, self), (jlong) -1);
    return RET_OK;
}

JNI(jint, Count)(JNIEnv *env, jobject self) {
    struct doc *d = doc_of(env, self);
    return d ? d->pages : 0;
}

JNI(jint, Background)(JNIEnv *env, jobject self, jint color) { return RET_OK; }

JNI(jint, Inform)(JNIEnv *env, jobject self, jint page, jint type, jobject param) {
    jobject map;
    if (!doc_of(env, self) || type < 0) return RET_ERROR;
    if (type == TYPE_PAGE_INFO) {
        if (!page_ok(env, self, page)) return RET_PAGE;
        map = new_map(env, self);
        put_float(env, self, map, "width", PAGE_W);
        put_float(env, self, map, "height", PAGE_H);
        return reply(env, self, page, type, map);
    }
    if (type == 0 || type == TYPE_PERMISSION) {
        return reply(env, self, page, type, new_map(env, self));
    }
    return reply(env, self, page, type, new_list(env, self));
}

JNI(jint, Search)(JNIEnv *env, jobject self, jstring text, jint start, jint end, jint index, jint flag) {
    if (!doc_of(env, self)) return RET_ERROR;
    return reply(env, self, -1, TYPE_SEARCH, new_list(env, self));
}

JNI(jint, SelectAtPage)(JNIEnv *env, jobject self, jint page, jfloat x, jfloat y, jfloat w, jfloat h) {
    if (!page_ok(env, self, page)) return RET_PAGE;
    return reply(env, self, page, TYPE_SELECT, new_list(env, self));
}

JNI(jint, ListUnitAtPage)(JNIEnv *env, jobject self, jint page, jint type) {
    if (!page_ok(env, self, page)) return RET_PAGE;
    return reply(env, self, page, TYPE_LIST_GU, new_list(env, self));
}

JNI(jint, FindUnitAtPage)(JNIEnv *env, jobject self, jint page, jstring id) {
    if (!page_ok(env, self, page)) return RET_PAGE;
    return reply(env, self, page, TYPE_FIND, NULL);
}

JNI(jint, LoadPage)(JNIEnv *env, jobject self, jint page, jboolean async) {
    return page_ok(env, self, page) ? RET_OK : RET_PAGE;
}

JNI(jint, ReleasePage)(JNIEnv *env, jobject self, jint page) {
    return page_ok(env, self, page) ? RET_OK : RET_PAGE;
}

JNI(jint, RenderPage)(JNIEnv *env, jobject self, jint page, jfloat x, jfloat y, jfloat w, jfloat h, jfloat dpi) {
    long pw = pixels(x, w, PAGE_W, dpi), ph = pixels(y, h, PAGE_H, dpi);
    jsize n;
    jbyteArray bytes;
    jbyte *b;
    if (!page_ok(env, self, page)) return RET_PAGE;
    if (pw <= 0 || ph <= 0 || pw * ph > (1L << 28) - 2) return RET_RENDER;
    n = (jsize) (8 + pw * ph * 4);
    if (!(bytes = (*env)->NewByteArray(env, n))) return RET_RENDER;
    b = (*env)->GetByteArrayElements(env, bytes, NULL);
    memset(b, 0xFF, n);
    b[0] = pw >> 24; b[1] = pw >> 16; b[2] = pw >> 8; b[3] = pw;
    b[4] = ph >> 24; b[5] = ph >> 16; b[6] = ph >> 8; b[7] = ph;
    (*env)->ReleaseByteArrayElements(env, bytes, b, 0);
    return reply(env, self, page, TYPE_RENDER, bytes);
}

JNI(jint, RenderPageTo)(JNIEnv *env, jobject self, jint page, jstring path, jstring format,
                        jfloat x, jfloat y, jfloat w, jfloat h, jfloat dpi) {
    long pw = pixels(x, w, PAGE_W, dpi), ph = pixels(y, h, PAGE_H, dpi);
    const char *p, *fmt;
    FILE *f;
    int ok = 0;
    if (!page_ok(env, self, page)) return RET_PAGE;
    if (!path || !format || pw <= 0 || ph <= 0 || pw * ph > (1L << 28)) return RET_RENDER;
    fmt = (*env)->GetStringUTFChars(env, format, NULL);
    p = (*env)->GetStringUTFChars(env, path, NULL);
    if ((strcmp(fmt, "png") == 0 || strcmp(fmt, "bmp") == 0 || strcmp(fmt, "jpg") == 0) && (f = fopen(p, "wb"))) {
        ok = fmt[0] == 'p' ? write_png(f, pw, ph) : fmt[0] == 'b' ? write_bmp(f, pw, ph) : write_jpg(f, pw, ph);
        ok = fclose(f) == 0 && ok;
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, format, fmt);
    return ok ? RET_OK : RET_RENDER;
}

/* ---------------------------------------------------------------- JNI: operations */

JNI(jint, Operate)(JNIEnv *env, jobject self, jint page, jint type, jint op, jobject o) { return RET_ERROR; }

JNI(jint, DeletePage)(JNIEnv *env, jobject self, jint page) {
    if (!page_ok(env, self, page)) return RET_PAGE;
    doc_of(env, self)->pages--;
    return RET_OK;
}

JNI(jint, Save)(JNIEnv *env, jobject self, jstring path) { return RET_ERROR; }

JNI(jint, ExportEntry)(JNIEnv *env, jobject self, jstring entry, jstring path) { return RET_ERROR; }

/* ---------------------------------------------------------------- Android's log on a plain JVM */

/* NativeRender logs through android.util.Log. Under Robolectric its shadow answers; on a plain JVM
 * (RenderHelper.main) the JVM finds Log's native method here, as this library is loaded by then. */
JNIEXPORT jint JNICALL Java_android_util_Log_println_1native(JNIEnv *env, jclass cls, jint buffer, jint priority,
                                                             jstring tag, jstring msg) {
    const char *t = (*env)->GetStringUTFChars(env, tag, NULL), *m = (*env)->GetStringUTFChars(env, msg, NULL);
    int n = fprintf(stderr, "%s: %s\n", t, m);
    (*env)->ReleaseStringUTFChars(env, tag, t);
    (*env)->ReleaseStringUTFChars(env, msg, m);
    return n;
}
