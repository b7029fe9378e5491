package com.taltanix.mpublic.bean;

import java.io.Serializable;

/**
 * One camera, held by GmccCameraGroupTreeNode and the camera list replies; nothing in this tree
 * reads its fields.
 */
public class GmccCamera implements Serializable {
}
