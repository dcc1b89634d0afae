/*
 * Wraps a native vector of IndexTransformPair elements, and every method passes swigCPtr to the
 * matching iGraphicsKitJNI function. The public constructors create the native vector with
 * ownership set, so delete frees it.
 */
package com.huawei.igraphicskit;

public class IndexTransformVector {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	protected IndexTransformVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(IndexTransformVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	/**
	 * Sets the ownership flag and returns the address. With false, this wrapper's later delete
	 * only zeroes its pointer instead of freeing. A null object gives 0.
	 */
	protected static long getCPtrAndSetMemOwn(IndexTransformVector obj, boolean ownership) {
		if(obj != null) {
			obj.swigCMemOwn = ownership;
		}
		return getCPtr(obj);
	}

	public void add(IndexTransformPair value) {
		iGraphicsKitJNI.IndexTransformVector_add(swigCPtr, IndexTransformPair.getCPtr(value));
	}
	
	public long capacity() {
		return iGraphicsKitJNI.IndexTransformVector_capacity(swigCPtr);
	}
	
	public void clear() {
		iGraphicsKitJNI.IndexTransformVector_clear(swigCPtr);
	}
	
	public synchronized void delete() {
		if(swigCPtr != 0) {
			if(swigCMemOwn){
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IndexTransformVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public IndexTransformPair get(int index) {
		// The pair is wrapped without ownership, so calling delete on it clears only its own
		// pointer and never calls the native delete for the element.
		return new IndexTransformPair(iGraphicsKitJNI.IndexTransformVector_get(swigCPtr, index), false);
	}

	public boolean isEmpty() {
		return iGraphicsKitJNI.IndexTransformVector_isEmpty(swigCPtr);
	}
	
	public void reserve(long num) {
		iGraphicsKitJNI.IndexTransformVector_reserve(swigCPtr, num);
	}
	
	public void set(int index, IndexTransformPair value) {
		iGraphicsKitJNI.IndexTransformVector_set(swigCPtr, index, IndexTransformPair.getCPtr(value));
	}
	
	public long size() {
		return iGraphicsKitJNI.IndexTransformVector_size(swigCPtr);
	}
	
	public IndexTransformVector() {
		this(iGraphicsKitJNI.new_IndexTransformVector__SWIG_0(), true);
	}
	
	public IndexTransformVector(long num) {
		this(iGraphicsKitJNI.new_IndexTransformVector__SWIG_1(num), true);
	}
}
