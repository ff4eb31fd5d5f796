/*
 * Base result for facade operations: callers pass an OriginStatus, and each constructor derives
 * the coarser OpStatus from it through markOpStatus, then stores the message and, optionally, the
 * throwable. Subclasses add counts, ids or error maps on top. The static factories build plain
 * results, and the exception ones always use EXCEPTION as the origin.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

import java.util.Optional;

public class ResultStatus {

    /**
     * operation status.
     */
    public enum OpStatus {
        /**
         * ret ok.
         */
        OK,
        /**
         * ret failed.
         */
        FAILED,

        /**
         * ret error.
         */
        EXCEPTION
    }

    /**
     * result status.
     */
    public enum OriginStatus {
        /**
         * exception.
         */
        EXCEPTION((byte) -1),

        /**
         * unknown.
         */
        UNKNOWN((byte) 0),

        /**
         * success.
         */
        SUCCESS((byte) 1, true),


        /**
         * base on version of entity id.
         */
        CONFLICT((byte) 2),

        /**
         * not found.
         */
        NOT_FOUND((byte) 3, true),

        /**
         * not created.
         */
        UNCREATED((byte) 4),

        /**
         * no row affected.
         */
        UNACCUMULATE((byte) 5),

        /**
         * elevate failed.
         */
        ELEVATEFAILED((byte) 6),

        /**
         * part be inserted.
         */
        HALF_SUCCESS((byte) 7, true),


        /**
         * field must not be null.
         */
        FIELD_MUST((byte) 8),

        /**
         * field length is too long.
         */
        FIELD_TOO_LONG((byte) 9),

        /**
         * field precision is too high.
         */
        FIELD_HIGH_PRECISION((byte) 10),

        ;

        /**
         * Byte code of each constant, from -1 for EXCEPTION up to 10 for FIELD_HIGH_PRECISION.
         */
        private byte symbol;

        /**
         * True only for SUCCESS, NOT_FOUND and HALF_SUCCESS; the one-argument constructor sets
         * false for the rest.
         */
        private boolean isMute;

        OriginStatus(byte symbol, boolean isMute) {
            this.symbol = symbol;
            this.isMute = isMute;
        }

        OriginStatus(byte symbol) {
            this.symbol = symbol;
            this.isMute = false;
        }

        public byte getSymbol() {
            return symbol;
        }

        public boolean isMute() {
            return isMute;
        }
    }

    /**
     * Set once in the constructor from originCause, so it always matches markOpStatus for that
     * cause.
     */
    private OpStatus opStatus;

    private OriginStatus originCause;

    private String message;

    private Throwable ex;


    /**
     * originStatus must not be null, since the switch in markOpStatus throws on null.
     */
    public ResultStatus(OriginStatus originStatus, String message) {
        this.originCause = originStatus;
        this.opStatus = markOpStatus(originCause);
        this.message = message;
    }

    public ResultStatus(OriginStatus originStatus, String message, Throwable ex) {
        this.originCause = originStatus;
        this.opStatus = markOpStatus(originCause);
        this.message = message;
        this.ex = ex;
    }


    public OpStatus getOpStatus() {
        return opStatus;
    }

    public OriginStatus getOriginCause() {
        return originCause;
    }

    public String getMessage() {
        return message;
    }


    public static ResultStatus exception(Throwable ex) {
        return new ResultStatus(OriginStatus.EXCEPTION, ex.getMessage(), ex);
    }

    /**
     * A null message falls back to ex.getMessage(); orElse evaluates that eagerly, so ex must not
     * be null even when a message is given.
     */
    public static ResultStatus exception(String message, Throwable ex) {
        return new ResultStatus(OriginStatus.EXCEPTION, Optional.ofNullable(message).orElse(ex.getMessage()), ex);
    }

    public static ResultStatus exception(String message) {
        return new ResultStatus(OriginStatus.EXCEPTION, message);
    }

    public static ResultStatus from(OriginStatus originStatus, String message) {
        return new ResultStatus(originStatus, message);
    }

    public Throwable getEx() {
        return ex;
    }

    /**
     * SUCCESS and HALF_SUCCESS give OK; CONFLICT, ELEVATEFAILED and the three FIELD_ checks give
     * FAILED; everything else, including NOT_FOUND, UNKNOWN, UNCREATED and UNACCUMULATE, gives
     * EXCEPTION. For example, a HALF_SUCCESS result reports OK.
     */
    public OpStatus markOpStatus(OriginStatus originCause) {

        switch (originCause) {
            case SUCCESS:
            case HALF_SUCCESS:
                return OpStatus.OK;
            case ELEVATEFAILED:
            case FIELD_MUST:
            case FIELD_TOO_LONG:
            case FIELD_HIGH_PRECISION:
            case CONFLICT: {
                return OpStatus.FAILED;
            }
            default: {
                return OpStatus.EXCEPTION;
            }
        }
    }
}
