/*
 * Wraps a native vector of IndexWeightPair elements behind a Java object that keeps only the
 * native address in swigCPtr and an ownership flag in swigCMemOwn. Each operation forwards that
 * address to the matching iGraphicsKitJNI call. The public constructors create the native vector
 * as owned, so delete frees it.
 */
package com.huawei.igraphicskit;

public class IndexFloatVector {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	protected IndexFloatVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(IndexFloatVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	/**
	 * Changes the ownership flag before returning the address. Passing false hands the duty of
	 * freeing to the receiver, after which this wrapper's delete only clears its pointer. A null
	 * object yields 0.
	 */
	protected static long getCPtrAndSetMemOwn(IndexFloatVector obj, boolean ownership) {
		if(obj != null) {
			obj.swigCMemOwn = ownership;
		}
		return getCPtr(obj);
	}
	
	public void add(IndexWeightPair value) {
		// A null value is passed as address 0.
		iGraphicsKitJNI.IndexFloatVector_add(swigCPtr, IndexWeightPair.getCPtr(value));
	}
	
	public long capacity() {
		return iGraphicsKitJNI.IndexFloatVector_capacity(swigCPtr);
	}
	
	public void clear() {
		iGraphicsKitJNI.IndexFloatVector_clear(swigCPtr);
	}
	
	public synchronized void delete() {
		if(swigCPtr != 0) {
			if(swigCMemOwn){
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IndexFloatVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public IndexWeightPair get(int index) {
		return new IndexWeightPair(iGraphicsKitJNI.IndexFloatVector_get(swigCPtr, index), false);
	}
	
	public boolean isEmpty() {
		return iGraphicsKitJNI.IndexFloatVector_isEmpty(swigCPtr);
	}
	
	public void reserve(long num) {
		iGraphicsKitJNI.IndexFloatVector_reserve(swigCPtr, num);
	}
	
	public void set(int index, IndexWeightPair value) {
		iGraphicsKitJNI.IndexFloatVector_set(swigCPtr, index, IndexWeightPair.getCPtr(value));
	}
	
	public long size() {
		return iGraphicsKitJNI.IndexFloatVector_size(swigCPtr);
	}
	
	public IndexFloatVector() {
		this(iGraphicsKitJNI.new_IndexFloatVector__SWIG_0(), true);
	}
	
	public IndexFloatVector(long num) {
		this(iGraphicsKitJNI.new_IndexFloatVector__SWIG_1(num), true);
	}
}
