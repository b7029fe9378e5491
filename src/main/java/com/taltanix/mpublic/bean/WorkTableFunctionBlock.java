package com.taltanix.mpublic.bean;

/**
 * Work table function block of a NiuxinWorkTableFunctionBlockList reply; nothing in this tree reads its fields.
 */
public class WorkTableFunctionBlock {
}
