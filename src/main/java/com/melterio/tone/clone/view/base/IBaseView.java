/*
 * Empty marker interface for views; it declares no methods.
 */
package com.melterio.tone.clone.view.base;

public interface IBaseView {

}
