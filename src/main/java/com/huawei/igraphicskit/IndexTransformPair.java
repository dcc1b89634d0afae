/*
 * Java handle for a native pair of a long index and an IGFXTransform, whose members are read and
 * written through iGraphicsKitJNI using the stored native address.
 */
package com.huawei.igraphicskit;

public class IndexTransformPair {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	protected IndexTransformPair(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(IndexTransformPair obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected static long getCPtrAndSetMemOwn(IndexTransformPair obj, boolean ownership) {
		if(obj != null) {
			obj.swigCMemOwn = ownership;
		}
		return getCPtr(obj);
	}
	
	/**
	 * Frees the native pair only if this wrapper owns it, then zeroes the pointer so repeated
	 * calls do nothing. The method is synchronized so two threads cannot free it twice.
	 */
	public synchronized void delete() {
		if(swigCPtr != 0) {
			if(swigCMemOwn){
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IndexTransformPair(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public long getFirst() {
		return iGraphicsKitJNI.IndexTransformPair_first_get(swigCPtr);
	}
	
	public IGFXTransform getSecond() {
		long cPtr = iGraphicsKitJNI.IndexTransformPair_second_get(swigCPtr);
		// A 0 address maps to null. Otherwise the returned transform wrapper does not own the
		// native object, so deleting it will not free it.
		return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
	}
	
	public void setFirst(long value) {
		iGraphicsKitJNI.IndexTransformPair_first_set(swigCPtr, value);
	}
	
	public void setSecond(IGFXTransform value) {
		iGraphicsKitJNI.IndexTransformPair_second_set(swigCPtr, IGFXTransform.getCPtr(value));
	}
	
	public IndexTransformPair(IndexTransformPair o) {
		// A null o is passed as address 0.
		this(iGraphicsKitJNI.new_IndexTransformPair__SWIG_2(getCPtr(o)), true);
	}
	
	public IndexTransformPair(long first, IGFXTransform second) {
		this(iGraphicsKitJNI.new_IndexTransformPair__SWIG_1(first, IGFXTransform.getCPtr(second)), true);
	}
	
	public IndexTransformPair() {
		this(iGraphicsKitJNI.new_IndexTransformPair__SWIG_0(), true);
	}
}
