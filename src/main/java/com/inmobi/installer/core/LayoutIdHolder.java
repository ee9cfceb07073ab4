/*
 * Modifier node that carries a layout id as parent data: modifyParentData ignores the incoming
 * parent data and returns the node itself, and the id can be changed in place.
 */
package com.inmobi.installer.core;

import org.jetbrains.annotations.NotNull;

public final class LayoutIdHolder extends UiModifier.Node implements ParentDataNode, LayoutIdData {
  public LayoutIdHolder(@NotNull final Object layoutId) {
		this.layoutId = layoutId;
	}
  @Override
  public final Object modifyParentData(@NotNull final Density $this$modifyParentData, final Object parentData) {
		return this;
	}
  public final void setLayoutId$ui_release(@NotNull final Object layoutId) {
		this.layoutId = layoutId;
	}
  @Override
  @NotNull
  public final Object getLayoutId() { return this.layoutId; }
  @NotNull
  public Object layoutId;
}
