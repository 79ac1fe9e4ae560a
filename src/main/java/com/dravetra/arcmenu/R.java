package com.dravetra.arcmenu;

public final class R {
  private R() {}

  public static final class attr {
    public static final int position = 0x7f030175;

    public static final int raduis = 0x7f030187;
    private attr() {}

  }

  public static final class id {
    public static final int left_bottom = 0x7f0900a0;
    public static final int left_top = 0x7f0900a1;
    public static final int right_bottom = 0x7f0900e9;
    public static final int right_top = 0x7f0900ec;
    private id() {}

  }

  public static final class string {
    public static final int app_name = 0x7f0e002c;
    private string() {}

  }

  public static final class styleable {
    /** Attributes that can be used with a ArcMenu.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <tr><th>Attribute</th></tr>
       <tr><td><code>{@link #ArcMenu_position com.dravetra.arcmenu:position}</code></td></tr>
       <tr><td><code>{@link #ArcMenu_raduis com.dravetra.arcmenu:raduis}</code></td></tr>
       </table>
       @see #ArcMenu_position
       @see #ArcMenu_raduis
     */
    public static final int[] ArcMenu = {
      0x7f030175, 0x7f030187
    };

    /**
      <p>This symbol is the offset where the {@link com.dravetra.arcmenu.R.attr#position}
      attribute's value can be found in the {@link #ArcMenu} array.
    */
    public static final int ArcMenu_position = 0;
    /**
      <p>This symbol is the offset where the {@link com.dravetra.arcmenu.R.attr#raduis}
      attribute's value can be found in the {@link #ArcMenu} array.
    */
    public static final int ArcMenu_raduis = 1;
    private styleable() {}

  }
}
