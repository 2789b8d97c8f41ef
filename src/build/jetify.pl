#!/usr/bin/env perl
# Renames the support-library classes that compiled library classes refer to into their androidx
# names, in place, as the Android Gradle plugin's Jetifier does for libraries built on the support
# library (SmartRefreshLayout's AARs are). Only the class file's constant pool changes.
# Usage: jetify.pl <class file>...
use strict;
use warnings;

my @map = (
    ['android/support/annotation/', 'androidx/annotation/'],
    ['android/support/v4/content/', 'androidx/core/content/'],
    ['android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'],
    ['android/support/v4/view/', 'androidx/core/view/'],
    ['android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'],
    ['android/support/v4/app/', 'androidx/fragment/app/'],
    ['android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'],
    ['android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'],
    ['android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'],
);
my %to = map { $_->[0] => $_->[1] } @map;
my $re = join '|', map { quotemeta $_->[0] } @map;
# Bytes after the tag of each non-text constant-pool entry.
my %size = (3 => 4, 4 => 4, 5 => 8, 6 => 8, 7 => 2, 8 => 2, 9 => 4, 10 => 4, 11 => 4, 12 => 4,
    15 => 3, 16 => 2, 17 => 4, 18 => 4, 19 => 2, 20 => 2);

for my $file (@ARGV) {
    open my $in, '<:raw', $file or die "$file: $!";
    my $b = do { local $/; <$in> };
    close $in;
    next if index($b, 'android/support/') < 0;
    my $count = unpack 'n', substr($b, 8, 2);
    my ($p, $out) = (10, substr($b, 0, 10));
    for (my $i = 1; $i < $count; $i++) {
        my $tag = ord substr($b, $p, 1);
        if ($tag == 1) {
            my $len = unpack 'n', substr($b, $p + 1, 2);
            my $s = substr($b, $p + 3, $len);
            $s =~ s/($re)/$to{$1}/g;
            $out .= chr(1) . pack('n', length $s) . $s;
            $p += 3 + $len;
            next;
        }
        die "$file: constant pool tag $tag" unless $size{$tag};
        $out .= substr($b, $p, 1 + $size{$tag});
        $p += 1 + $size{$tag};
        $i++ if $tag == 5 || $tag == 6;
    }
    $out .= substr($b, $p);
    open my $o, '>:raw', $file or die "$file: $!";
    print $o $out;
    close $o;
}
