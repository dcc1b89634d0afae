/*
 * Java handle for a native pair of a long index and a float weight, whose members are read and set
 * through iGraphicsKitJNI using the stored address.
 */
package com.huawei.igraphicskit;

public class IndexWeightPair {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	protected IndexWeightPair(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(IndexWeightPair obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected static long getCPtrAndSetMemOwn(IndexWeightPair obj, boolean ownership) {
		if(obj != null) {
			obj.swigCMemOwn = ownership;
		}
		return getCPtr(obj);
	}

	/**
	 * Releases the native pair only when owned, then clears swigCPtr so a second call does
	 * nothing. The lock stops two threads from both freeing it.
	 */
	public synchronized void delete() {
		if(swigCPtr != 0) {
			if(swigCMemOwn){
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IndexWeightPair(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public long getFirst() {
		return iGraphicsKitJNI.IndexWeightPair_first_get(swigCPtr);
	}
	
	public float getSecond() {
		return iGraphicsKitJNI.IndexWeightPair_second_get(swigCPtr);
	}
	
	public void setFirst(long value) {
		iGraphicsKitJNI.IndexWeightPair_first_set(swigCPtr, value);
	}
	
	public void setSecond(float value) {
		iGraphicsKitJNI.IndexWeightPair_second_set(swigCPtr, value);
	}
	
	public IndexWeightPair(IndexWeightPair o) {
		// Builds a new, owned native pair from o's address. A null o gives address 0.
		this(iGraphicsKitJNI.new_IndexWeightPair__SWIG_2(getCPtr(o)), true);
	}
	
	public IndexWeightPair(long first, float second) {
		this(iGraphicsKitJNI.new_IndexWeightPair__SWIG_1(first, second), true);
	}
	
	public IndexWeightPair() {
		this(iGraphicsKitJNI.new_IndexWeightPair__SWIG_0(), true);
	}
}
