package biz.quasano;

import unnamed.ac;
import unnamed.ak;
import unnamed.av;
import unnamed.ax;
import unnamed.bi;
import unnamed.i;

public final class VerticalLayout
    extends bi {

    private int maxWidth;

    public final ak a (i container) {
        int childCount = container.c_6();

        av containerInsets = container.a_10();
        int height = containerInsets.b_4(0) + containerInsets.b_4(2);
        int additionalWidth = containerInsets.b_4(3) + containerInsets.b_4(1);
        int width = additionalWidth;

        for (int i = 0; i < childCount; i++) {
            ac child = container.a(i);
            ak childSize = child.b();

            av childInsets = child.a_10();
            width = Math.max(childSize.a() + additionalWidth
                             + childInsets.b_4(3) + childInsets.b_4(1), width);
            height += childInsets.b_4(0) + childSize.b() + childInsets.b_4(2);
        }

        return new ak(width, height);
    }

    public final void a_2 (i container) {

        int childCount = container.c_6();
        av insets = container.a_10();
        maxWidth = container.g()
            - insets.b_4(3) - insets.b_4(1);
                     
        int xCenter = container.a_2()/ 2 + insets.b_4(1);
        int y = insets.b_4(0);

            for (int i = 0; i < childCount; i++) {
                ac child = container.a(i);
                ak childSize = child.b();

                if (childSize.a() > maxWidth
                    || child instanceof ax) {
                    childSize.a(maxWidth);
                }

                child.b(childSize);
                child.d(xCenter - childSize.a() / 2);

            av childInsets = child.a_10();
            y += childInsets.b_4(0);
                child.e(y);
            y += (childSize.b() + childInsets.b_4(2));
            }
    }
}
