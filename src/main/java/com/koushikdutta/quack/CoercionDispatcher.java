/*
 * Acts as one QuackCoercion whose behaviour is fixed by an integer code chosen at construction, so
 * a single class can stand in for many coercion functions. Each call forwards the target type and
 * value to one static conversion routine on QuackContext and returns that routine's result.
 */
package com.koushikdutta.quack;

public final class CoercionDispatcher implements QuackCoercion{
    /**
     * Selects the QuackContext routine. Codes 0 through 20 each have their own case, and any other
     * value, including negatives, falls to the default case.
     */
    public final int method;
    public CoercionDispatcher(int method){
        this.method = method;
    }

    @Override
    public final Object coerce(final Class type, Object value){
        // The "From" cases cast value to the matching boxed type first, so a value of another
        // class throws ClassCastException before QuackContext is reached, while null passes the
        // cast. The "To" cases pass value uncast. For example, code 9 casts value to Byte and
        // calls coerceFromBytePrimitive.
        switch (method){
            case 0:{
                return QuackContext.coerceToFloat(type, value);}
            case 1:{
                return QuackContext.coerceFromFloat(type, (Float)value);}
            case 2:{
                return QuackContext.coerceFromFloatPrimitive(type, (Float)value);}
            case 3:{
                return QuackContext.coerceToFloatPrimitive(type, value);}
            case 4:{
                return QuackContext.coerceToDouble(type, value);}
            case 5:{
                return QuackContext.coerceToDoublePrimitive(type, value);}
            case 6:{
                return QuackContext.coerceFromEnum(type, (Enum)value);}
            case 7:{
                return QuackContext.coerceToEnum(type, value);}
            case 8:{
                return QuackContext.coerceFromByte(type, (Byte)value);}
            case 9:{
                return QuackContext.coerceFromBytePrimitive(type, (Byte)value);}
            case 10: {
                return QuackContext.coerceToByte(type, value);}
            case 11:{
                return QuackContext.coerceToBytePrimitive(type, value);}
            case 12:{
                return QuackContext.coerceFromShort(type, (Short)value);}
            case 13:{
                return QuackContext.coerceFromShortPrimitive(type, (Short)value);}
            case 14:{
                return QuackContext.coerceToShort(type, value);}
            case 15:{
                return QuackContext.coerceToShortPrimitive(type, value);}
            case 16:{
                return QuackContext.coerceToInteger(type, value);}
            case 17:{
                return QuackContext.coerceToIntegerPrimitive(type, value);}
            case 18: {
                return QuackContext.coerceToLong(type, value);}
            case 19:{
                return QuackContext.coerceFromLong(type, (Long)value);}
            case 20:{
                return QuackContext.coerceFromLongPrimitive(type, (Long)value);}
            // Code 21 and every unlisted code end here, so an out-of-range code coerces to a
            // primitive long instead of failing.
            default:{
                return QuackContext.coerceToLongPrimitive(type, value);}
        }
    }

}
