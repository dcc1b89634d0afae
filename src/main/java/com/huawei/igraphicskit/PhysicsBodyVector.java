/*
 * Wraps a native vector of IGFXPhysicsBody objects, and each method passes swigCPtr to the
 * matching iGraphicsKitJNI function. The public constructors create the native vector as owned, so
 * delete frees it.
 */
package com.huawei.igraphicskit;

public class PhysicsBodyVector {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	protected PhysicsBodyVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(PhysicsBodyVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected static long getCPtrAndSetMemOwn(PhysicsBodyVector obj, boolean ownership) {
		if(obj != null) {
			obj.swigCMemOwn = ownership;
		}
		return getCPtr(obj);
	}
	
	public void add(IGFXPhysicsBody value) {
		iGraphicsKitJNI.PhysicsBodyVector_add(swigCPtr, IGFXPhysicsBody.getCPtr(value));
	}
	
	public long capacity() {
		return iGraphicsKitJNI.PhysicsBodyVector_capacity(swigCPtr);
	}
	
	public void clear() {
		iGraphicsKitJNI.PhysicsBodyVector_clear(swigCPtr);
	}
	
	/**
	 * Frees the native vector only when owned, then zeroes swigCPtr so repeated calls do nothing.
	 * The method is synchronized so concurrent calls cannot free it twice.
	 */
	public synchronized void delete() {
		if(swigCPtr != 0) {
			if(swigCMemOwn){
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_PhysicsBodyVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public IGFXPhysicsBody get(int index) {
		long cPtr = iGraphicsKitJNI.PhysicsBodyVector_get(swigCPtr, index);
		// A 0 address yields null. Other elements come back in wrappers that do not own them.
		return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
	}

	public boolean isEmpty() {
		return iGraphicsKitJNI.PhysicsBodyVector_isEmpty(swigCPtr);
	}
	
	public void reserve(long num) {
		iGraphicsKitJNI.PhysicsBodyVector_reserve(swigCPtr, num);
	}
	
	public void set(int index, IGFXPhysicsBody value) {
		// A null value is passed as address 0.
		iGraphicsKitJNI.PhysicsBodyVector_set(swigCPtr, index, IGFXPhysicsBody.getCPtr(value));
	}

	public long size() {
		return iGraphicsKitJNI.PhysicsBodyVector_size(swigCPtr);
	}
	
	public PhysicsBodyVector() {
		this(iGraphicsKitJNI.new_PhysicsBodyVector__SWIG_0(), true);
	}

	public PhysicsBodyVector(long num) {
		this(iGraphicsKitJNI.new_PhysicsBodyVector__SWIG_1(num), true);
	}
}
