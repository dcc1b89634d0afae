/*
 * Wraps a native vector of IGFXMaterial objects, forwarding each operation to iGraphicsKitJNI with
 * swigCPtr. The public constructors create the native vector as owned, so delete frees it.
 */
package com.huawei.igraphicskit;

public class MaterialVector {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	protected MaterialVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(MaterialVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	/**
	 * Setting ownership to false here means this wrapper's delete will only zero its pointer,
	 * leaving the freeing to whoever received the address.
	 */
	protected static long getCPtrAndSetMemOwn(MaterialVector obj, boolean ownership) {
		if(obj != null) {
			obj.swigCMemOwn = ownership;
		}
		return getCPtr(obj);
	}
	
	public void add(IGFXMaterial value) {
		iGraphicsKitJNI.MaterialVector_add(swigCPtr, IGFXMaterial.getCPtr(value));
	}

	public long capacity() {
		return iGraphicsKitJNI.MaterialVector_capacity(swigCPtr);
	}
	
	public void clear() {
		iGraphicsKitJNI.MaterialVector_clear(swigCPtr);
	}
	
	public synchronized void delete() {
		if(swigCPtr != 0) {
			if(swigCMemOwn){
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_MaterialVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public IGFXMaterial get(int index) {
		long cPtr = iGraphicsKitJNI.MaterialVector_get(swigCPtr, index);
		// A 0 address from the native side yields null. Otherwise the material wrapper does not
		// own the element, so its delete does not free it.
		return (cPtr == 0) ? null : new IGFXMaterial(cPtr, false);

	}
	
	public boolean isEmpty() {
		return iGraphicsKitJNI.MaterialVector_isEmpty(swigCPtr);
	}
	
	public void reserve(long num) {
		iGraphicsKitJNI.MaterialVector_reserve(swigCPtr, num);
	}
	
	public void set(int index, IGFXMaterial value) {
		iGraphicsKitJNI.MaterialVector_set(swigCPtr, index, IGFXMaterial. getCPtr(value));
	}
	
	public long size() {
		return iGraphicsKitJNI.MaterialVector_size(swigCPtr);
	}
	
	public MaterialVector() {
		this(iGraphicsKitJNI.new_MaterialVector__SWIG_0(), true);
	}
	
	public MaterialVector(long num) {
		this(iGraphicsKitJNI.new_MaterialVector__SWIG_1(num), true);
	}
}
