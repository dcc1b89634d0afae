/*
 * Wraps a native vector of IGFXNode objects and forwards each operation to iGraphicsKitJNI with
 * swigCPtr. Reading an element takes extra steps. First, get wraps the raw address as a plain
 * IGFXNode and asks it for its asset type. It then rewraps the same address in the Java class for
 * that type, so callers receive a specific node class where the switch has a case for it.
 */
package com.huawei.igraphicskit;

public class NodeVector {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	protected NodeVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(NodeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected static long getCPtrAndSetMemOwn(NodeVector obj, boolean ownership) {
		if(obj != null) {
			obj.swigCMemOwn = ownership;
		}
		return getCPtr(obj);
	}
	
	public void add(IGFXNode value) {
		iGraphicsKitJNI.NodeVector_add(swigCPtr, IGFXNode.getCPtr(value));
	}
	
	public long capacity() {
		return iGraphicsKitJNI.NodeVector_capacity(swigCPtr);
	}
	
	public void clear() {
		iGraphicsKitJNI.NodeVector_clear(swigCPtr);
	}

	public synchronized void delete() {
		if(swigCPtr != 0) {
			if(swigCMemOwn){
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_NodeVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public IGFXNode get(int index) {
		Object javaObject;
		long cPtr = iGraphicsKitJNI.NodeVector_get(swigCPtr, index);
		if(cPtr == 0){
			return null;
		}
		
		// This temporary wrapper is non-owning and exists to call getAssetType. It is dropped once
		// a typed wrapper is built, or returned as is when no case matches.
		IGFXNode node = new IGFXNode(cPtr, false);

		// Wrap the node in the Java subclass matching its native asset type
		switch(node.getAssetType()){
			case LINE_RENDERER:
				// getCPtrAndSetMemOwn keeps the temporary node non-owning and yields its address.
				// The new wrapper is also created with ownership false, so no Java object here
				// frees the native node.
				javaObject = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false),false);
				break;
			case DEBUG_DRAWER:
				javaObject = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false),false);
				break;
			case BONE:
				javaObject = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false),false);
				break;
			case PARTICLE_SYSTEM:
				javaObject = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false),false);
				break;
			case TEXT:
				javaObject = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false),false);
				break;
			case LIGHT:
				javaObject = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false),false);
				break;
			case CAMERA:
				javaObject = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false),false);
				break;
			case OBJECT:
				javaObject = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false),false);
				break;
			default:
				// For any other asset type, the plain IGFXNode wrapper is returned.
				javaObject = node;
				break;
		}
		
		return (IGFXNode)javaObject;
	}
	
	public boolean isEmpty() {
		return iGraphicsKitJNI.NodeVector_isEmpty(swigCPtr);
	}
	
	public void reserve(long num) {
		iGraphicsKitJNI.NodeVector_reserve(swigCPtr, num);
	}

	public void set(int index, IGFXNode value) {
		iGraphicsKitJNI.NodeVector_set(swigCPtr, index, IGFXNode.getCPtr(value));
	}
	
	public long size() {
		return iGraphicsKitJNI.NodeVector_size(swigCPtr);
	}
	
	public NodeVector() {
		this(iGraphicsKitJNI.new_NodeVector__SWIG_0(), true);
	}
	
	public NodeVector(long num) {
		this(iGraphicsKitJNI.new_NodeVector__SWIG_1(num), true);
	}
}
