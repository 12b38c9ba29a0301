/*
 * Screen for trying the guide overlay: one button steps through the 1:1 guides and the other
 * through four preset view sizes. initData loads every ratio through the manager singleton and
 * keeps the 1:1 list, which onClick indexes.
 */
package com.evmevia.app.cameravideo.camera.composition_line;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;

import java.util.ArrayList;
import java.util.List;

public class TestCompositionLineActivity extends BaseActivity {

	@InjectView(R.id.viewCompositionLine)
	CameraViewCompositionLine viewCompositionLine;

	private static class ViewSize {
		public int w;
		public int h;

		public ViewSize(int w, int h)
		{
			this.w = w;
			this.h = h;
		}
	}

	private List<CompositionLineInfo> infos;
	private int infoIndex = 0;

	ArrayList<ViewSize> viewSizes = new ArrayList<>();
	private int sizeIndex = 0;


	@Override
	protected int getLayoutId() {
		return R.layout.test_activity_composition_line;
	}

	@Override
	protected void saveInstanceState(Bundle savedInstanceState) {

	}

	@Override
	protected boolean hasBroadcast() {
		return false;
	}

	@OnClick({R.id.changeCompositionLine, R.id.reSize})
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.changeCompositionLine:
				// Wraps to the first guide once past the end, then uses the index and advances it.
				if (infoIndex >= infos.size())
					infoIndex = 0;

				viewCompositionLine.changeCompositionLine(infos.get(infoIndex++));
				break;
			case R.id.reSize:
				// Same wrap-then-advance, so with four sizes, taps give 450x450, 450x600, 450x800
				// and 450x253, then 450x450 again.
				if (sizeIndex >= viewSizes.size())
					sizeIndex = 0;
				ViewSize viewSize = viewSizes.get(sizeIndex++);
				// reSize clears the drawn guide, so another change tap is needed to see lines at
				// the new size.
				viewCompositionLine.reSize(viewSize.w, viewSize.h);
				break;
			default:
				break;
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		CompositionLineManager.getInstance().initData(this);
		infos = CompositionLineManager.getInstance().getAllCompositionLine(CompositionLineManager.RATIO_1_1);
		// For a 450 px width the sizes give 1:1, 3:4 and about 9:16 and 16:9: 450 x 16 / 9 = 800
		// and 450 x 9 / 16 = 253.125, rounded down to 253.
		viewSizes.add(new ViewSize(450, 450));
		viewSizes.add(new ViewSize(450, 600));
		viewSizes.add(new ViewSize(450, 800));
		viewSizes.add(new ViewSize(450, 253));
	}
}
