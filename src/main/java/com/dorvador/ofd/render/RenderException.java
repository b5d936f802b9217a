/*
 * Checked exception for renderer failures that carries an int code, with codeMean giving a fixed
 * description per code.
 */
package com.dorvador.ofd.render;

public class RenderException extends Exception{
    public static final int CODE_ERROR = 0;
    public static final int CODE_DOCUMENT_NULL = 2;
    public static final int CODE_PAGE_NULL = 3;
    public static final int CODE_RENDER_FAILED = 4;
    public static final int CODE_LIBRARY_ERROR = 5;
    public static final int CODE_LICENSE_INVALID = 6;

    private static final long serialVersionUID = -3803961149120030835L;
    private int code = 0;

    public RenderException(String message,int code) {
        super(message);
        this.code = code;
    }

    public RenderException(int code) {
        // Builds the message from the code, e.g. code 4 gives "Render exception, code = 4, mean :
        // Render failed".
        this("Render exception, code = "+code+", mean : "+codeMean(code), code);
    }

    public RenderException(int code, String msg){
        // Appends " ->" and msg when msg is not null, so code 5 with msg x ends in "mean : Library
        // load failed ->x".
        this("Render exception, code = "+code+", mean : "+codeMean(code)+
                (msg == null ? "" :" ->"+msg), code);
    }

    public int getCode(){
        return code;
    }

    /**
     * Codes without a case, including CODE_ERROR (0) and 1, fall to the default description.
     */
    public static String codeMean(int code){
        String mean = "";
        switch (code){
            case CODE_DOCUMENT_NULL :mean ="Document open failed";break;
            case CODE_PAGE_NULL     :mean ="Page load failed";break;
            case CODE_RENDER_FAILED :mean ="Render failed";break;
            case CODE_LIBRARY_ERROR :mean ="Library load failed";break;
            case CODE_LICENSE_INVALID:mean = "License invalid";break;
            default : mean ="Unkown error";
        }
        return mean;
    }
}
