/*
 * Empty placeholder type with no fields or methods.
 */
package com.solvefen.adpps;

public class EmptyHolder{}
