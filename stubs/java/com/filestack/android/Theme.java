// Stand-in for the Filestack picker's Theme: part of a cloud file picker service that can't be
// reached here. The stand-in picker shows only the system picker, so the colour is only logged.
package com.filestack.android;

public class Theme {

    final int accentColor;

    private Theme(int accentColor) {
        this.accentColor = accentColor;
    }

    public static class Builder {

        private int accentColor;

        public Builder accentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Theme build() {
            return new Theme(accentColor);
        }
    }
}
